package com.weltaria.common.utils;

import android.content.Context;

import com.tallara.common.statistic.AttributionEventReport;
import com.tallara.common.statistic.EventStatistic;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 统计入口：新旧事件都交给 EventStatistic。
 */
public class StatisticUtils {
    private static final String TAG = "StatisticUtils";
    private static final Set<String> onceEvents = new HashSet<>();

    public static void initStatistics(Context context, Object statisticConfig) {
        LogUtils.d(TAG, "initStatistics " + statisticConfig);
        AttributionEventReport.getInstance().fetchRemoteConfig();
    }

    public static void initBuglyStatic(Context context) {
        LogUtils.d(TAG, "initBuglyStatic");
    }

    public static void onEvent(String eventId, String value) {
        EventStatistic.onEvent(eventId, value, 0);
    }

    /** 当天首次启动时记录次日留存事件 */
    public static void onEventNextDayStart(Context context) {
        if (LaunchCounter.getInstance().isDayFirst() && !LaunchCounter.getInstance().isLifeFirst()) {
            EventStatistic.onEvent("next_day_start");
        }
    }

    public static void onNewEvent(String eventId, Map<String, Object> params) {
        onNewEvent(eventId, params, new int[]{0});
    }

    public static void onNewEvent(String eventId, Map<String, Object> params, int[] platforms) {
        EventStatistic.reportEvent(eventId, params, platforms.length > 0 ? platforms[0] : 0);
        AttributionEventReport.getInstance().reportEvent(eventId, params == null ? new HashMap<>() : new HashMap<>(params));
        LogUtils.d(TAG, "new event " + eventId + " platforms " + Arrays.toString(platforms));
    }

    /** 每个事件名在进程内只上报一次 */
    public static void onNewEventOnlyOnce(String eventId, Map<String, Object> params, int[] platforms) {
        synchronized (onceEvents) {
            if (!onceEvents.add(eventId)) {
                return;
            }
        }
        onNewEvent(eventId, params, platforms);
    }
}
