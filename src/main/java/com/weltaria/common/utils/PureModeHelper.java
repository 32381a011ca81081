package com.weltaria.common.utils;

import com.weltaria.common.ConfigReader;

/**
 * 纯净版（开户频道合包）：本地配置 PureVersion。
 */
public class PureModeHelper {
    public static boolean isPureVersion() {
        return ConfigReader.getBoolean("PureVersion", false);
    }
}
