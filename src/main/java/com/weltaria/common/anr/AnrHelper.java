package com.weltaria.common.anr;

import com.weltaria.common.utils.LogUtils;

/**
 * ANR 相关的初始化入口；ANR 监控本身在 AnrMonitorTask。
 */
public class AnrHelper {
    public static void init() {
        LogUtils.d("AnrHelper", "init");
    }
}
