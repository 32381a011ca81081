package com.weltaria.common;

/**
 * 应用类型：游戏 App 或接入方 SDK。
 */
public enum AppType {
    APP("app"),
    SDK("sdk");

    public final String name;

    AppType(String name) {
        this.name = name;
    }
}
