package com.weltaria.common;

/**
 * manifest meta-data 中应用配置的键名
 */
public class AppKeyConfig {
    public static class DefaultKey {
        /** 应用的 key */
        public static final String name = "UMENG_APPKEY";
    }
}
