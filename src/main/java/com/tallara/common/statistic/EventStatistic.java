package com.tallara.common.statistic;

import com.weltaria.common.utils.LogUtils;

import java.util.Map;

/**
 * 统计事件上报。统计平台（友盟、Firebase 等）的 SDK 不在本工程中，事件写入日志。
 * platform: 上报到的平台标记。
 */
public class EventStatistic {
    private static final String TAG = "EventStatistic";

    public static void onEvent(String eventId) {
        LogUtils.d(TAG, "event " + eventId);
    }

    public static void onEvent(String eventId, Map<String, ?> params, int platform) {
        reportEvent(eventId, params, platform);
    }

    public static void onEvent(String eventId, String value, int platform) {
        LogUtils.d(TAG, "event " + eventId + " = " + value + " -> " + platform);
    }

    public static void reportEvent(String eventId, Map<String, ?> params, int platform) {
        LogUtils.d(TAG, "event " + eventId + " " + params + " -> " + platform);
    }

    public static void onSimpleEvent(String eventId, int platform) {
        reportCountEvent(eventId, platform);
    }

    public static void reportCountEvent(String eventId, int platform) {
        LogUtils.d(TAG, "count event " + eventId + " -> " + platform);
    }
}
