package com.weltaria.common;

import android.content.Context;

import com.weltaria.common.utils.LogUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取本地配置（assets/app_config.properties）。
 */
public class ConfigReader {
    private static final String TAG = "ConfigReader";
    private static final String CONFIG_FILE = "app_config.properties";
    private static Properties config;

    private static synchronized Properties load() {
        if (config == null) {
            config = new Properties();
            Context context = UserApp.curApp();
            if (context != null) {
                try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                    config.load(in);
                } catch (Exception e) {
                    LogUtils.d(TAG, "no local config: " + e.getMessage());
                }
            }
        }
        return config;
    }

    public static String getString(String key, String defValue) {
        String value = load().getProperty(key);
        return value == null || value.trim().isEmpty() ? defValue : value.trim();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        String value = getString(key, null);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public static int getInt(String key, int defValue) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
