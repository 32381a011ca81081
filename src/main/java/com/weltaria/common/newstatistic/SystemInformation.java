package com.weltaria.common.newstatistic;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息：品牌、厂商、型号等系统属性。
 */
public class SystemInformation {
    private static volatile SystemInformation instance;
    private final Map<String, Object> properties = new HashMap<>();

    private SystemInformation(Context context) {
        properties.put("_brand", Build.BRAND == null ? "unknown" : Build.BRAND);
        properties.put("_mfr", Build.MANUFACTURER);
        properties.put("_dev_model", Build.MODEL);
    }

    public static SystemInformation getInstance(Context context) {
        if (instance == null) {
            synchronized (SystemInformation.class) {
                if (instance == null) {
                    instance = new SystemInformation(context);
                }
            }
        }
        return instance;
    }

    public Map<String, Object> getProperties() {
        return new HashMap<>(properties);
    }
}
