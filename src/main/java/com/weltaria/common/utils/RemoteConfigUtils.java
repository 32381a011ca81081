package com.weltaria.common.utils;

/**
 * Firebase 远程配置（在线参数的最后一级）。本工程未接入 Firebase，总是返回 ""。
 */
public class RemoteConfigUtils {

    public static String getString(String key) {
        return "";
    }
}
