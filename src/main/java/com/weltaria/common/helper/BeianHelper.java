package com.weltaria.common.helper;

import android.app.Activity;

import com.weltaria.common.ConfigReader;

/**
 * 启动页备案号文字：本地配置 BeianText。
 */
public class BeianHelper {
    public static String getBeianText(Activity activity) {
        return ConfigReader.getString("BeianText", "");
    }
}
