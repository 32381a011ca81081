package com.weltaria.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import com.weltaria.common.onlineconfig.OnlineConfigParams;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.LaunchCounter;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.StatisticUtils;

import java.io.File;
import java.util.Map;

/**
 * 页面与应用信息的静态工具：在线参数、屏幕、安装版本、系统分享。
 */
public class BaseActivityHelper {
    private static final String TAG = "BaseActivityHelper";
    private static final String SP_INSTALL_VERSION = "install_version";

    public static String getOnlineConfigParams(String key) {
        return OnlineConfigParams.getParam(key);
    }

    /** 在线参数，没有配置时返回默认值 */
    public static String getOnlineConfigParams(String key, int defValue) {
        String value = OnlineConfigParams.getParam(key);
        return value == null || value.isEmpty() ? String.valueOf(defValue) : value;
    }

    public static String getOnlineConfigParams(Context context, String key) {
        return OnlineConfigParams.getParam(key);
    }

    public static void updateOnlineConfig(Context context) {
        OnlineConfigParams.init(context).refresh();
    }

    /** 测试模式：本地配置 AppDebug，0 为正式 */
    public static int getAppDebugStatic() {
        return ConfigReader.getInt("AppDebug", 0);
    }

    /** 首次安装时的版本名 */
    public static String getInstallVersion(Context context) {
        android.content.SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String version = sp.getString(SP_INSTALL_VERSION, null);
        if (version == null) {
            version = UserAppHelper.getVersionName(context);
            sp.edit().putString(SP_INSTALL_VERSION, version).apply();
        }
        return version;
    }

    public static String getAdzConfigAppId() {
        return CommonUtil.getAdzConfigAppId();
    }

    public static int getLauncherDays(Context context) {
        return LaunchCounter.getInstance().getInstallDays(context);
    }

    public static int getUserLauncherCount() {
        return LaunchCounter.getInstance().getCount();
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void onNewEvent(String eventId, Map<String, Object> params) {
        StatisticUtils.onNewEvent(eventId, params);
    }

    public static void onNewEvent(String eventId, Map<String, Object> params, int[] platforms) {
        StatisticUtils.onNewEvent(eventId, params, platforms);
    }

    public static void shareAppBySys(Context context, String title, String text, String link, PendingIntent callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(context, intent, title, callback);
    }

    public static void shareFileBySys(Context context, String title, String text, String link, String file, PendingIntent callback) {
        shareStream(context, "*/*", title, text, file, callback);
    }

    public static void shareImageBySys(Context context, String title, String text, String link, String file, PendingIntent callback) {
        shareStream(context, "image/*", title, text, file, callback);
    }

    private static void shareStream(Context context, String type, String title, String text, String file, PendingIntent callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(file)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent, title, callback);
    }

    private static void startChooser(Context context, Intent intent, String title, PendingIntent callback) {
        Intent chooser = callback == null ? Intent.createChooser(intent, title)
                : Intent.createChooser(intent, title, callback.getIntentSender());
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        LogUtils.d(TAG, "share: " + intent.getType());
        context.startActivity(chooser);
    }
}
