package com.weltaria.common.utils;

/**
 * 进入游戏时是否移除启动页背景。
 */
public class WelcomeBgHelper {
    public static boolean shouldRemoveBackground() {
        return true;
    }
}
