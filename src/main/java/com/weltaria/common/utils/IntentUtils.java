package com.weltaria.common.utils;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class IntentUtils {
    /** 启动页的打开来源：open_source、open_uri */
    public static Map<String, String> getOpenExtras(Intent intent) {
        if (intent == null) {
            return null;
        }
        Map<String, String> extras = new HashMap<>();
        String source = intent.getStringExtra("open_source");
        if (source != null) {
            extras.put("open_source", source);
        }
        if (intent.getData() != null) {
            extras.put("open_uri", intent.getData().toString());
        }
        return extras;
    }
}
