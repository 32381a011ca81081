package com.weltaria.common;

import android.text.TextUtils;

/**
 * 功能开关：本地配置中的开关值。
 */
public class SwitchConfig {

    public static boolean getBoolean(String key, boolean defValue) {
        return ConfigReader.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return ConfigReader.getInt(key, defValue);
    }

    /** 依次取本地配置、在线参数、manifest meta-data 中的值 */
    public static String getValue(String configKey, String onlineKey, String metaKey) {
        String value = ConfigReader.getString(configKey, "");
        if (TextUtils.isEmpty(value)) {
            value = BaseActivityHelper.getOnlineConfigParams(onlineKey);
        }
        if (TextUtils.isEmpty(value)) {
            value = UserApp.curApp().getMetaData(metaKey);
        }
        return value;
    }
}
