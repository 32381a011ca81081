package com.weltaria.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.weltaria.common.ConfigReader;

/**
 * 常用工具：尺寸换算、应用信息。
 */
public class CommonUtil {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    /** manifest meta-data 中的值 */
    public static String getAppKey(String key, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.d("CommonUtil", "getAppKey failed: " + key);
        }
        return "";
    }

    public static String getReverseString(String value) {
        return value == null ? null : new StringBuilder(value).reverse().toString();
    }

    public static String getAdzConfigAppId() {
        return ConfigReader.getString("AdzAppId", "");
    }

    public static int getIntervalDay(long from, long to) {
        return (int) Math.abs(to / DAY_MS - from / DAY_MS);
    }

    /** IMEI 是否有效（非空且不全为 0） */
    public static boolean checkIMEI(String imei) {
        return !TextUtils.isEmpty(imei) && !imei.matches("0+");
    }
}
