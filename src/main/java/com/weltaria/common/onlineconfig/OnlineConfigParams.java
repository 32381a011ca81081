/*
 * Wraps two online-config sources, OnlineConfigManager (new) and OnlineConfigSyncer (old), plus
 * Firebase Remote Config read through RemoteConfigUtils, behind one static facade. init sets up
 * both sources, each with its own Volley request queue, and then returns the singleton. getParam
 * tries the sources in a fixed order, and getAllParams merges the two online maps. The instance
 * methods forward status queries and refreshes to the sources.
 */
package com.weltaria.common.onlineconfig;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.RemoteConfigUtils;
import com.weltaria.common.utils.LogUtils;

import java.util.Locale;
import java.util.Map;

/**
 * 抽象在线参数相关的接口 <br>
 * 内部实现依赖OnlineConfigManager <br>
 */
public class OnlineConfigParams {

    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a half-built instance.
     */
    private static volatile OnlineConfigParams instance = null;
    private static final Object instanceLock = new Object();
    /**
     * Set only after both sources are initialized, so a later init call returns early without
     * creating new request queues.
     */
    private static boolean initialized = false;

    private OnlineConfigParams() {
    }

    public static OnlineConfigParams getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new OnlineConfigParams();
                }
            }
        }
        return instance;
    }

    public static long getCurrentServerTime() {
        return OnlineConfigManager.getInstance().getCurrentServerTime();
    }

    /**
     * The syncer and the manager each receive their own new request queue, and the singleton is
     * created only after both are set up.
     */
    public static OnlineConfigParams init(Context context) {
        if (initialized) {
            return instance;
        }

        /**
         * 运营参数
         */
        OnlineConfigSyncer.init(context, Volley.newRequestQueue(context));

        /**
         * 在线参数
         */
        OnlineConfigManager.init(context, Volley.newRequestQueue(context));
        initialized = true;

        // initWithQueue ignores both arguments and only creates or returns the singleton.
        return initWithQueue(context, null);
    }

    public static Map<String, String> getAllParams() {
        Map<String, String> result = OnlineConfigSyncer.getInstance().getAllConfig();
        // The manager's entries are added last, so they override the syncer's. For example, if
        // both hold key "a", the manager's value is returned.
        result.putAll(OnlineConfigManager.getInstance().getAllConfigs());
        if (LogUtils.isEnabled()) {
            // Newlines are escaped so that the merged map logs as a single line.
            LogUtils.log("COM-OnlineParams", "Get merged all online config params = " + result.toString().replace("\n", "\\n"));
        }
        return result;
    }

    /**
     * 返回单例实例，参数不再使用
     */
    @Deprecated
    public static OnlineConfigParams initWithQueue(Context context,
                                                          RequestQueue requestQueue) {
        instance = getInstance();
        return instance;
    }

    /**
     * 获取在线参数，依次从新配置、旧配置、Firebase远程配置中获取
     *
     * @param key 参数key
     * @return 参数value
     */
    public static String getParam(String key) {
        // 尝试优先从新的配置中心获取
        String newValue = OnlineConfigManager.getConfig(key);
        // isEmpty treats null and "" alike, so an empty value in the new config falls through to
        // the old one.
        if (!TextUtils.isEmpty(newValue)) {
            UserAppHelper.LogD("COM-OnlineParams", String.format(Locale.ENGLISH, "从【%s配置】获取到配置参数  (%s=%s)", "新", key, newValue));
            return newValue;
        }

        // 旧的在线配置参数获取
        String oldValue = OnlineConfigSyncer.getValue(key);
        if (!TextUtils.isEmpty(oldValue)) {
            UserAppHelper.LogD("COM-OnlineParams", String.format(Locale.ENGLISH, "从【%s配置】获取到配置参数  (%s=%s)", "旧", key, oldValue));
            return oldValue;
        }

        // firebase远程配置的获取
        String fireValue = RemoteConfigUtils.getString(key);
        if (!TextUtils.isEmpty(fireValue)) {
            UserAppHelper.LogD("COM-OnlineParams", String.format(Locale.ENGLISH, "从【%s配置】获取到配置参数  (%s=%s)", "Firebase", key, fireValue));
            return fireValue;
        }

        UserAppHelper.LogD("COM-OnlineParams", String.format(Locale.ENGLISH, "未获取到配置参数 (%s)", key));
        // At this point fireValue is null or empty, and the caller receives that value unchanged.
        return fireValue;
    }

    /**
     * 获取特定的控制参数
     */
    public boolean isFeatureEnabled() {
        return OnlineConfigManager.getInstance().resumeSync();
    }

    /**
     * 获取指定的控制参数
     */
    public String getPlatformValue() {
        return OnlineConfigManager.getInstance().getTimeZone();
    }

    public boolean isSyncEnabled() {
        return OnlineConfigManager.getInstance().isSyncCompleted();
    }

    /**
     * 获取区号，固定返回"+8"
     */
    @Deprecated
    public String getPhoneCodePrefix() {
        return "+8";
    }

    /**
     * 刷新在线参数
     */
    public OnlineConfigParams refresh() {
        // The syncer restarts first, then the manager refreshes, and the same singleton is
        // returned so calls can be chained.
        OnlineConfigSyncer.getInstance().start();
        OnlineConfigManager.getInstance().refreshConfig();
        return instance;
    }
}
