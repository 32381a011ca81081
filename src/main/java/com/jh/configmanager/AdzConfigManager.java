/*
 * Fetches this app's ad-zone configuration from the server on a fixed schedule and hands accepted
 * results to DAUConfigFileManger. ReqRotaConfig starts a single-thread scheduler whose task calls
 * startReqCfg. Each request merges per-request values (network type, eCPM, memory, attribution
 * data) with base parameters cached in params, and packs them into one signed ENCODE_DATA query
 * value. The response is decrypted, parsed into AdzConfig and checked; it may update the stored
 * country, the shared AdManager appId or the saved config, and then notify the listener.
 * onDestroy, reSetRequestQueue and resetSpaceTime tear down or rebuild the queue and scheduler.
 */
package com.jh.configmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ads.utils.AdsEcpmManager;
import com.ads.utils.AppsFlyerSourceHelper;
import com.ads.utils.ErrorMsgManager;
import com.ads.utils.DebugPanel;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.net.ServerUrlManager;
import com.weltaria.common.net.NetworkUtils;
import com.weltaria.common.utils.AmazonBidManager;
import com.weltaria.common.utils.VersionHelper;
import com.weltaria.common.utils.ChannelHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.IdentifierUtil;
import com.weltaria.common.utils.LaunchCounter;
import com.weltaria.common.utils.RequestSigner;
import com.weltaria.common.utils.SharedPreferencesUtil;

import ads.config.holder.AdManager;

import gson.config.bean.local.AdzConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * adz 配置管理类
 */
public class AdzConfigManager {

    /**
     * Shared-preferences key for the country returned by the server; putCountryParam reads it back
     * so later requests carry that country.
     */
    private static final String KEY_COUNTRY = "key_country";
    private static final String KEY_FIRST_LOAD = "key_first_load";

    private Context ctx;
    private RequestQueue requestQueue;
    /**
     * Starts at "0" and is replaced in getURL by AdManager's cfgVer whenever that is non-empty, so
     * it keeps the last non-empty value seen.
     */
    private String CFGVER = "0";
    /**
     * Read only inside getBaseParams, so a change takes effect only when base params are rebuilt
     * (constructor or reSetRequestQueue).
     */
    public static String API_VER = "5.1";
    public static String VERSION_ECPM = "1.0";

    private static final String URL_CFG = "getAdzCfg.do";

    private Gson gson = null;

    /**
     * Assigned only in ReqRotaConfig; createRequestCfgUrl dereferences it, so ReqRotaConfig must
     * run before any startReqCfg call.
     */
    private AppsFlyerSourceHelper mVolumeBuyingSourceHelper;

    //接口请求
    private static final int ReqTimeOut = 2000;
    private static final int ReqRetryIntercalTime = 10000;
    /**
     * Used with ReqTimeOut (2000 ms) in DefaultRetryPolicy: up to 20 retries, and a backoff
     * multiplier of 1 doubles the timeout on each retry (2000, 4000, 8000 ms and so on).
     */
    private static final int ReqRetryMax = 20;
    /**
     * Single worker thread, so scheduled fetches never overlap each other; it is replaced by
     * resetSpaceTime and reSetRequestQueue and set to null by onDestroy.
     */
    ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(1);

    /**
     * Called only after DAUConfigFileManger reports that the downloaded config changed something.
     */
    private ConfigChangeListener mConfigChangeListener;

    //构造参数
    public static final String key_sdkVer = "sdkVer";
    public static final String key_chnl = "chnl";
    public static final String key_devType = "devType";
    public static final String key_apiVer = "apiVer";
    public static final String key_cfgVer = "cfgVer";
    public static final String key_pkg = "pkg";
    public static final String key_appVer = "appVer";
    public static final String key_osVer = "osVer";
    public static final String key_brand = "brand";
    public static final String key_deviceModel = "deviceModel";
    public static final String key_deviceId = "deviceId";
    public static final String key_installTime = "installTime";
    public static final String key_timeZone = "timeZone";
    public static final String key_country = "country";
    public static final String key_adzTag = "adzTag";
    public static final String key_appId = "appId";
    public static final String key_adzId = "adzId";
    public static final String key_constantVer = "constantVer";
    public static final String key_newUser = "newUser";
    public static final String key_netType = "netType";
    public static final String key_errorMsg = "errorMsg";
    public static final String key_media = "media";
    public static final String key_interEcpm = "interEcpm";
    public static final String key_videoEcpm = "videoEcpm";
    public static final String key_versionEcpm = "versionEcpm";
    public static final String key_memory = "memory";

    /**
     * Every request parameter except cfgVer is packed into this one query value by getURL.
     */
    public static final String key_ENCODE_DATA = "ENCODE_DATA";

    public interface ConfigChangeListener {
        void onConfigChange();
    }

    /**
     * Runs on the scheduler thread, so each scheduled startReqCfg builds its URL off the main
     * thread.
     */
    class ReqCfgTask implements Runnable {

        @Override
        public void run() {
            startReqCfg();
        }
    }

    //通用请求参数集合
    HashMap<String, Object> params = new HashMap<>();
    /**
     * Refresh interval in seconds taken from AdManager; resetSpaceTime compares against it to skip
     * needless rescheduling.
     */
    private int spaceTime = 0;

    /**
     * Only caches base parameters; nothing is fetched until ReqRotaConfig is called.
     */
    public AdzConfigManager(Context context, RequestQueue requestQueue) {
        gson = new Gson();
        this.ctx = context;
        this.requestQueue = requestQueue;
        getBaseParams(context);
    }

    /**
     * 创建获取广告差异化配置的参数信息
     */
    private HashMap<String, Object> createRequestCfgUrl() {
        // Built fresh for every request because these values change between calls; the base params
        // are added last at the end, so a same-named base entry would replace a per-request one.
        HashMap<String, Object> urlTemp = new HashMap<>();
        urlTemp.put(key_appId, AdManager.getInstance().appId);
        urlTemp.put(key_adzTag, getAdzTagJson());
        urlTemp.put(key_netType, getConnectionType());
        urlTemp.put(key_errorMsg, ErrorMsgManager.getInstance().getErrorMsgJson());
        // The media key is sent only when attribution data is non-empty, and is omitted entirely
        // otherwise.
        String mediaData = mVolumeBuyingSourceHelper.getAppsFlyerData();
        if (!TextUtils.isEmpty(mediaData)) {
            urlTemp.put(key_media, mediaData);
        }
        String interEcpm = AdsEcpmManager.getInstance().getSpEcpmValue(DAULocalConfig.ADS_TYPE_INTERS);
        urlTemp.put(key_interEcpm, interEcpm);
        String videoEcpm = AdsEcpmManager.getInstance().getSpEcpmValue(DAULocalConfig.ADS_TYPE_VIDEO);
        urlTemp.put(key_videoEcpm, videoEcpm);
        urlTemp.put(key_versionEcpm, VERSION_ECPM);
        // Stays 0 when there is no current app; otherwise the total is divided by 1048576, e.g.
        // 3221225472 becomes 3072, matching the MB in the log.
        long memory = 0L;
        if (UserAppHelper.curApp() != null) {
            memory = IdentifierUtil.getTotalMemory(UserAppHelper.curApp()) / (1024 * 1024);
        }
        urlTemp.put(key_memory, memory);
        DebugPanel.LogDByDebug("当前手机内存信息为 ===>>> " + memory + " MB");
        urlTemp.putAll(params);
        return urlTemp;
    }

    /**
     * Returns "" both when adzTag is null and when Gson throws, so callers cannot tell the two
     * cases apart.
     */
    private String getAdzTagJson() {
        if (AdManager.getInstance().adzTag != null) {
            String msg = "";
            try {
                msg = gson.toJson(AdManager.getInstance().adzTag);
                DebugPanel.LogE(" getAdzTagJson: "+msg);
            } catch (Exception e) {
                DebugPanel.LogE(" getAdzTagJson Exception: "+e);
            }
            return msg;
        }
        return "";
    }

    /**
     * Both the primary and the backup request use this root, because getRootUrl simply delegates
     * here.
     */
    private String getBackupRootUrl() {
        return ServerUrlManager.getInstance().getServerUrl("adscfg") + "/AdsCfgServ/app/";
    }

    /**
     * Values here are captured once per construction or reset; only country is refreshed later,
     * through putCountryParam after a successful response.
     */
    private void getBaseParams(Context context) {
        params.put(key_pkg, CommonUtil.getAppPkgName(context));// 工程包名
        params.put(key_appVer, VersionHelper.getInstance().getVersionName(context));
        params.put(key_chnl, ChannelHelper.getInstance().getChannel());// 渠道号
        params.put(key_devType, 1);//1表示安卓
        // 安卓版本号
        params.put(key_osVer, Build.VERSION.RELEASE);

        // Stored as a double, so getURL writes it unencoded through toString as 1.34.
        params.put(key_sdkVer, 1.34);

        String deviceModel = Build.MODEL;
        params.put(key_deviceModel, deviceModel); // 设备型号
        DebugPanel.LogDForConfig(" key_deviceModel : " + deviceModel);
        params.put(key_apiVer, API_VER);
        params.put(key_deviceId, IdentifierUtil.getDeviceId(false));
        // The value from AmazonBidManager is divided by 1000 before sending, e.g. 1700000000000
        // becomes 1700000000.
        params.put(key_installTime, AmazonBidManager.getInstance().getInstallTime(context) / 1000);//安装时间
        // 手机生产商
        String deviceBrand = Build.BRAND;
        // Lower-cased so the same maker always maps to one value; a null brand is reported as
        // "unknown".
        if (deviceBrand != null) {
            params.put(key_brand, deviceBrand.toLowerCase());
        } else {
            params.put(key_brand, "unknown");
        }

        String timezone = IdentifierUtil.getTimeZone(context);
        params.put(key_timeZone, timezone);

        //用户是否新用户？=0或1   1--新用户
        params.put(key_newUser, getUserLauncher());
        DebugPanel.LogD("Gp jh version: 1.34");

        putCountryParam();
    }

    /**
     * 获取当前网络类型
     *
     * @return 0: 没有网络
     * 1: wifi网络
     * 2: 2G网络
     * 3: 3G网络
     * 4: 4G网络
     * 5: 5G网络
     */
    private int getConnectionType() {
        // Anything not matched below stays 0, including no active network, non-wifi, non-mobile
        // types and unlisted mobile subtypes.
        int netType = 0;
        ConnectivityManager cm = (ConnectivityManager) UserAppHelper.curApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            TelephonyManager mTelephony = (TelephonyManager) UserAppHelper.curApp().getSystemService(Context.TELEPHONY_SERVICE);
            // LTE counts as 4G only when not roaming; a roaming LTE connection matches no branch
            // and is reported as 0.
            if (nSubType == TelephonyManager.NETWORK_TYPE_NR) {
                netType = 5;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && !mTelephony.isNetworkRoaming()) {
                netType = 4;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !mTelephony.isNetworkRoaming())) {
                netType = 3;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || (nSubType == TelephonyManager.NETWORK_TYPE_CDMA && !mTelephony.isNetworkRoaming())) {
                netType = 2;
            }
        }
        return netType;
    }

    /**
     * 配置请求的根地址
     */
    private String getRootUrl() {
        return getBackupRootUrl();
    }

    // 启动次数为1时视为新用户
    private int getUserLauncher() {
        // Only an exact launch count of 1 marks a new user; since this runs inside getBaseParams
        // the flag stays fixed until params are rebuilt.
        if (LaunchCounter.getInstance().getLaunchCount(ctx) == 1) {
            return 1;
        }
        return 0;
    }

    // 配置中的appId与当前appId不同时，更新appId并重新拉取配置
    private boolean needFixAppId(String netAppId) {
        DebugPanel.LogDForConfig("needFixAppId appId : " + AdManager.getInstance().appId);
        DebugPanel.LogDForConfig("needFixAppId netAppId : " + netAppId);
        if (!TextUtils.equals(AdManager.getInstance().appId, netAppId)) {
            AdManager.getInstance().appId = netAppId;
            //配置中的appId和当前应用中的appId不同，直接重新拉取配置
            AdsEcpmManager.getInstance().setUpdateTimeCount(false);
            startReqCfg();
            return true;
        }
        return false;
    }

    private void onSuccessData(String response) {
        // Decryption runs first; if parsing then fails, the raw text is logged and the response is
        // silently ignored.
        response = DAUConfigFileManger.getInstance().getDecryptConfig(response);

        AdzConfig jsonBean = null;
        try {
            jsonBean = gson.fromJson(response, AdzConfig.class);
        } catch (Exception e) {
            DebugPanel.LogDForConfig("Exception e : " + response);
        }
        if (jsonBean == null) {
            return;
        }
        // Requires non-empty code, appId and cfgVer, and a code ending in 0 or 1: e.g. "200" saves
        // the config, "201" only updates country and switch, "202" is dropped.
        if (!TextUtils.isEmpty(jsonBean.getCode())
                && !TextUtils.isEmpty(jsonBean.getAppId())
                && !TextUtils.isEmpty(jsonBean.getCfgVer())) {
            if (!jsonBean.getCode().endsWith("0") && !jsonBean.getCode().endsWith("1")) {
                return;
            }

            // The media-check switch is updated only when a country is present, and the stored
            // country is pushed back into params so the next request sends it.
            if (!TextUtils.isEmpty(jsonBean.getCountry())) {
                DebugPanel.LogDForConfig("配置请求成功 jsonBean.getCountry() : " + jsonBean.getCountry());
                SharedPreferencesUtil.getInstance().setString(KEY_COUNTRY, jsonBean.getCountry());
                putCountryParam();
                boolean checkMedia = jsonBean.getCheckMedia() == 1;
                DebugPanel.LogDByDebug("服务端买量来源规则开关: " + checkMedia);
                AppsFlyerSourceHelper.getInstance().setServerSwitch(checkMedia);
            }
            //0表示下载成功
            if (jsonBean.getCode().endsWith("0")) {
                // A different appId triggers a fresh fetch with the new id, so this response is
                // not saved.
                if (needFixAppId(jsonBean.getAppId())) {
                    return;
                }

                if (DAUConfigFileManger.getInstance().modifyNetConfig(ctx, response)) {
                    if (mConfigChangeListener != null) {
                        mConfigChangeListener.onConfigChange();
                    }
                }
            }// if code 0
        }
    }

    /**
     * A missing or empty stored country is sent as an empty string, so the country key is always
     * present.
     */
    private void putCountryParam() {
        String localCountry = SharedPreferencesUtil.getInstance().getString(KEY_COUNTRY, null);
        if (TextUtils.isEmpty(localCountry)) {
            params.put(key_country, "");
        } else {
            params.put(key_country, localCountry);
        }
    }

    /**
     * 使用备用链接去尝试获取配置
     */
    private void startReqBackupCfg() {
        // Same request as startReqCfg, but success does not complete the launcher task and a
        // failure does not fall back any further.
        String backup_rootUrl = getBackupRootUrl() + URL_CFG;
        String url = getURL(backup_rootUrl, createRequestCfgUrl());

        DebugPanel.LogDByDebug("startReqBackupCfg url : " + url);
        DebugPanel.LogDByDebug("startReqBackupCfg mParamsHashMap.get(key_country) : " + params.get(key_country));

        Request<String> request = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onSuccessData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        DebugPanel.LogDByDebug("startReqBackupCfg onErrorResponse volleyError : " + volleyError);
                    }
                }) {

            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Volley calls the error listener only after these retries are exhausted.
        request.setRetryPolicy(new DefaultRetryPolicy(
                ReqTimeOut, // 超时时间
                ReqRetryMax, // 最大尝试次数
                1f));
        // After onDestroy the queue is null, so the request is built but never sent.
        if (requestQueue != null) {
            requestQueue.add(request);
        }

    }

    /**
     * 请求配置的入口
     */
    public void ReqRotaConfig() {
        // Entry point; must run first because it assigns the attribution helper used by
        // createRequestCfgUrl.
        mVolumeBuyingSourceHelper = AppsFlyerSourceHelper.getInstance();
        //买量来源数据返回后重新拉取配置
        mVolumeBuyingSourceHelper.setRequestSuccessListener(new AppsFlyerSourceHelper.SuccessListener() {
            @Override
            public void onSuccess() {
                AdsEcpmManager.getInstance().setUpdateTimeCount(false);
                startReqCfg();
            }
        });
        ReqCfgTask reqCfgTask = new ReqCfgTask();
        // Registers the "DAUNetConfig" launcher task, which the success listener in startReqCfg
        // completes.
        UserAppHelper.getInstance().registerLauncherTask("DAUNetConfig", false);
        AdsEcpmManager.getInstance().setUpdateTimeCount(false);
        spaceTime = AdManager.getInstance().getConfigRateSpaceTime();
        DebugPanel.LogDForConfig("ReqRotaConfig spaceTime：" + spaceTime);
        // First run is immediate and then every spaceTime seconds; the executor rejects a period
        // that is not positive.
        scheduledExecutor.scheduleAtFixedRate(reqCfgTask, 0L, spaceTime, TimeUnit.SECONDS);
    }

    // 针对当前请求主链接的尝试请求
    public void startReqCfg() {
        // Runs on every request, whether it is scheduled, triggered by attribution data or an
        // appId refetch.
        AdsEcpmManager.getInstance().resetEcpmUpdateTimesAndReportNewEvent();
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Completed on every successful response before parsing, even if the body is later
                // rejected.
                UserAppHelper.getInstance().notifyComplateLauncherTask("DAUNetConfig", false);
                onSuccessData(response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DebugPanel.LogDForConfig("配置请求网络失败：" + volleyError);
                // Falls back to the backup request only when NetworkUtils decides it should.
                boolean shouldUseBackup = NetworkUtils.getInstance().shouldUseBackup(ctx);
                if (shouldUseBackup) {
                    startReqBackupCfg();
                }
            }
        };
        // getRootUrl returns the backup root, so primary and backup requests target the same
        // address.
        String rootUrl = getRootUrl() + URL_CFG;
        String url = getURL(rootUrl, createRequestCfgUrl());

        DebugPanel.LogDByDebug("startReqRotaConfig url : " + url);
        DebugPanel.LogDByDebug("startReqRotaConfig mParamsHashMap.get(key_country) : " + params.get(key_country));

        Request<String> request = new StringRequest(url, listener, errorListener) {

            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                ReqTimeOut, // 超时时间
                ReqRetryMax, // 最大尝试次数
                1f));
        if (requestQueue != null) {
            requestQueue.add(request);
        }

    }

    /**
     * 方法描述：getURL方法, 使用Volley请求需要拼接get请求URL
     */
    public String getURL(String rootUrl, HashMap<String, Object> mHashMap) {
        // Produces root?cfgVer=X&ENCODE_DATA=E, where E is RequestSigner.encode of
        // "k1=v1&k2=v2..."; returns null when the map is null or empty.
        if (!TextUtils.isEmpty(AdManager.getInstance().cfgVer)) {
            CFGVER = AdManager.getInstance().cfgVer;
        }
        StringBuilder urlSB = new StringBuilder();
        urlSB.append(rootUrl);
        StringBuilder sb = new StringBuilder();
        if (mHashMap != null && !mHashMap.isEmpty()) {
            urlSB.append("?");
            urlSB.append(key_cfgVer);
            urlSB.append("=");
            urlSB.append(CFGVER);
            urlSB.append("&");
            urlSB.append(key_ENCODE_DATA);
            urlSB.append("=");

            // HashMap iteration order is unspecified, so the parameter order inside the encoded
            // string can vary.
            Set<Map.Entry<String, Object>> set = mHashMap.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();

                Object value = entry.getValue();
                // Only strings are URL-encoded, e.g. pkg "a b" becomes pkg=a+b; numbers such as
                // devType are appended through toString.
                if (value instanceof String) {
                    sb.append(entry.getKey());
                    sb.append('=');
                    sb.append(urlEncode((String) value));
                } else {
                    sb.append(entry.getKey());
                    sb.append('=');
                    sb.append(value);
                }

                // Entries are joined with '&'; on the last entry the joined string is encoded,
                // appended and the URL returned.
                if (iterator.hasNext()) {
                    sb.append('&');
                } else {
                    urlSB.append(RequestSigner.encode(sb.toString()));
                    return urlSB.toString();
                }
            }
        }
        return null;
    }

    /**
     * Null becomes ""; UTF-8 is always supported, so the catch branch returning the raw string is
     * not reached in practice.
     */
    private String urlEncode(String str) {
        try {
            if (str == null) {
                return "";
            }
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * shutdownNow also interrupts a fetch that is running; afterwards requests are dropped because
     * the queue is null.
     */
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
        ctx = null;
    }

    /**
     * Rebuilds everything for a new context: a fresh Volley queue, recomputed base params (newUser
     * and country re-read) and a new schedule; the config listener is kept.
     */
    public void reSetRequestQueue(Context context) {
        onDestroy();
        this.ctx = context;
        this.requestQueue = Volley.newRequestQueue(context);
        getBaseParams(context);
        scheduledExecutor = Executors.newScheduledThreadPool(1);
        ReqRotaConfig();
    }

    /**
     * Does nothing when the interval is unchanged; otherwise replaces the scheduler with one whose
     * first run waits a full period, e.g. changing to 300 means the next fetch is 300 s later and
     * then every 300 s.
     */
    public void resetSpaceTime() {
        int time = AdManager.getInstance().getConfigRateSpaceTime();
        if (time == spaceTime) {
            return;
        }
        spaceTime = time;

        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
        scheduledExecutor = Executors.newScheduledThreadPool(1);
        ReqCfgTask reqCfgTask = new ReqCfgTask();
        DebugPanel.LogDForConfig("ReqRotaConfig spaceTime change：" + spaceTime);
        scheduledExecutor.scheduleAtFixedRate(reqCfgTask, spaceTime, spaceTime, TimeUnit.SECONDS);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setConfigChangeListener(ConfigChangeListener listener) {
        mConfigChangeListener = listener;
    }
}
