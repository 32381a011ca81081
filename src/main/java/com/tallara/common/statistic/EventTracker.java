package com.tallara.common.statistic;

import com.weltaria.common.utils.LogUtils;

/**
 * 标记关键事件（归因）：统计平台的 SDK 不在本工程中，写入日志。
 */
public class EventTracker {
    private static final String TAG = "EventTracker";

    public static void markKeyEvent(String value) {
        LogUtils.d(TAG, "markKeyEvent " + value);
    }
}
