package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import com.lorlatra.common.tasker.TaskerDispatcher;
import com.weltaria.common.act.v2.ActManager;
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
        new TaskerDispatcher(this)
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

    private String getMetaData(String key) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogD(TAG, "no meta-data " + key);
        }
        return "";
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
