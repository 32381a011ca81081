package com.weltaria.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.weltaria.common.UserApp;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 设备标识与设备信息。设备 id 首次生成后保存，之后不变。
 */
public class IdentifierUtil {
    private static final String KEY_DEVICE_ID = "dbt_device_id";
    private static final long LOW_MEMORY_BYTES = 3L * 1024 * 1024 * 1024;

    public static synchronized String getDeviceId(boolean refresh) {
        String id = SharedPreferencesUtil.getInstance().getString(KEY_DEVICE_ID, "");
        if (id.isEmpty()) {
            String androidId = getAndroidId();
            id = androidId.isEmpty() ? UUID.randomUUID().toString() : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            SharedPreferencesUtil.getInstance().setString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getUserId(boolean refresh) {
        return getDeviceId(refresh);
    }

    public static String getUserIdentifier(boolean refresh) {
        return getDeviceId(refresh);
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(UserApp.curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 国内 OAID 需要 MIIT SDK，本工程没有时为空 */
    public static String getOaid() {
        return "";
    }

    public static String getImei() {
        return "";
    }

    public static String getImsi() {
        return "";
    }

    public static String getMac(Context context) {
        return "";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone(Context context) {
        return TimeZone.getDefault().getID();
    }

    public static String getZone(Context context) {
        return getTimeZone(context);
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isRooted() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    public static boolean isLowMemoryDevice(Context context) {
        return getTotalMemory(context) < LOW_MEMORY_BYTES;
    }

    public static boolean isLowRamDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.isLowRamDevice();
    }

    /** 内存（MB）超过阈值 */
    public static boolean isMemoryOverThreshold(Context context, int thresholdMb) {
        return getTotalMemory(context) / (1024 * 1024) > thresholdMb;
    }
}
