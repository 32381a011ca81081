package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;

import com.lorlatra.annotation.router.DBTRouter;
import com.lorlatra.common.tasker.TaskerDispatcher;
import com.lorlatra.common.tasks.AdsInitTask;
import com.lorlatra.common.tasks.AnrMonitorTask;
import com.lorlatra.common.tasks.AppLaunchTask;
import com.lorlatra.common.tasks.AppStartTask;
import com.lorlatra.common.tasks.BuglySDKTask;
import com.lorlatra.common.tasks.DoConfigTask;
import com.lorlatra.common.tasks.FirebaseInitTask;
import com.lorlatra.common.tasks.GDPRInitTask;
import com.lorlatra.common.tasks.GaidInitTask;
import com.lorlatra.common.tasks.HIAMInitTask;
import com.lorlatra.common.tasks.LoginInitTask;
import com.lorlatra.common.tasks.MiitInitTask;
import com.lorlatra.common.tasks.NetLibInitTask;
import com.lorlatra.common.tasks.OnlineConfigTask;
import com.lorlatra.common.tasks.PayInitTask;
import com.lorlatra.common.tasks.ProxyHandlerTask;
import com.lorlatra.common.tasks.ProxyIAMTask;
import com.lorlatra.common.tasks.SentryInitTask;
import com.lorlatra.common.tasks.UmengPushSDKTask;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.LogUtils;

/**
 * 游戏的 Application：启动时按顺序执行 Application 阶段的启动任务。
 */
public class UserApp extends Application {
    private static final String TAG = "UserApp";
    public static final String APP_LAUNCH = "app_open";
    private static final String SP_NAME = "user_app_params";

    private static UserApp instance;
    private static boolean allowShowInter = true;
    private static boolean routerInited;

    private boolean showGDPRSuccess;

    public static UserApp curApp() {
        return instance;
    }

    public static void LogD(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(ActManager.getInstance());
        LogD(TAG, "onCreate");
        if (!routerInited) {
            // 路由表在进程内只加载一次
            routerInited = true;
            DBTRouter.init();
        }
        new TaskerDispatcher(this)
                .add(new AppLaunchTask())
                .add(new AppStartTask())
                .add(new ProxyHandlerTask())
                .add(new ProxyIAMTask())
                .add(new NetLibInitTask())
                .add(new GDPRInitTask())
                .add(new AdsInitTask())
                .add(new PayInitTask())
                .add(new LoginInitTask())
                .add(new FirebaseInitTask())
                .add(new SentryInitTask())
                .add(new BuglySDKTask())
                .add(new HIAMInitTask())
                .add(new OnlineConfigTask())
                .add(new GaidInitTask())
                .add(new MiitInitTask())
                .add(new UmengPushSDKTask())
                .add(new AnrMonitorTask())
                .add(new DoConfigTask())
                .start();
    }

    public String getAppChannel() {
        return getMetaData("UMENG_CHANNEL");
    }

    public String getUmengChannel() {
        return getMetaData("UMENG_CHANNEL");
    }

    public String getUmengAppKey() {
        return getMetaData("UMENG_APPKEY");
    }

    public String getMetaData(String key) {
        return CommonUtil.getAppKey(key, this);
    }

    public void setShowGDPRSuccess(boolean success) {
        showGDPRSuccess = success;
    }

    public void initLimitationAfterGDPR() {
        LogD(TAG, "initLimitationAfterGDPR");
    }

    public void initAfterPrivacy() {
        LogD(TAG, "initAfterPrivacy");
    }

    /** 关闭所有页面并结束进程 */
    public void doAppExit() {
        LogD(TAG, "doAppExit");
        Activity current = ActManager.getInstance().getCurrentActivity();
        if (current != null) {
            current.finish();
        }
        Process.killProcess(Process.myPid());
    }

    public static String getIMEI() {
        return "";
    }

    public static void setAllowShowInter(boolean allow) {
        allowShowInter = allow;
    }

    public static boolean isAllowShowInter() {
        return allowShowInter;
    }

    public static void startActivityForResult(Context context, Class<?> cls, boolean newTask, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private SharedPreferences params() {
        return getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public int getSharePrefParamIntValue(String key, int defValue) {
        return params().getInt(key, defValue);
    }

    public void setSharePrefParamIntValue(String key, int value) {
        params().edit().putInt(key, value).apply();
    }

    public boolean getSharePrefParamBooleanValue(String key, boolean defValue) {
        return params().getBoolean(key, defValue);
    }

    public void setSharePrefParamBooleanValue(String key, boolean value) {
        params().edit().putBoolean(key, value).apply();
    }
}
