package com.weltaria.common.utils;

import android.content.Context;

import com.weltaria.common.ConfigReader;
import com.weltaria.common.UserApp;

/**
 * 应用 id：来自本地配置（assets/app_config.properties）；归因信息（AppsFlyer）不在本工程时为空。
 */
public class AppIdHelper {
    private static final AppIdHelper instance = new AppIdHelper();

    public static AppIdHelper getInstance() {
        return instance;
    }

    public String getAppId() {
        return ConfigReader.getString("AppId", "");
    }

    public String getDbtId() {
        return UserApp.curApp().getUmengAppKey();
    }

    public static String getAppId(Context context) {
        return instance.getAppId();
    }

    public static String getDbtId(Context context) {
        return instance.getDbtId();
    }

    public static String getSdkDbtId(Context context) {
        return instance.getDbtId();
    }

    public static String getCompanyName() {
        return ConfigReader.getString("CompanyName", "");
    }

    public static String getAfId(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, "af_id", "");
    }

    public static String getAfSource(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, "af_source", "");
    }

    public static String getAfCampaign(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, "af_campaign", "");
    }

    public static String getAfSite(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, "af_site", "");
    }

    public static String getMedia(Context context) {
        return getAfSource(context);
    }

    public static String getCampaign(Context context) {
        return getAfCampaign(context);
    }

    public static String getSiteId(Context context) {
        return getAfSite(context);
    }
}
