package com.tallara.sensitiveword;

/**
 * 敏感词表配置：文件名为 ASSET_MARKER 时读取 assets 中自带的词表 ASSET_FILE。
 */
public class SensitiveWordConfig {
    public static final String ASSET_MARKER = "assets";
    public static final String ASSET_FILE = "sensitive_words.txt";
}
