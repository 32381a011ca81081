package com.tallara.common.statistic;

import com.weltaria.common.utils.LogUtils;

/**
 * 收益统计（广告收益、广告行为等级事件）。统计平台的 SDK 不在本工程中，事件写入日志。
 */
public class RevenueStatistic {
    private static final String TAG = "RevenueStatistic";

    public static void onEvent(String eventName) {
        LogUtils.d(TAG, "event " + eventName);
    }

    public static void recordKeyEvent(String eventName) {
        LogUtils.d(TAG, "key event " + eventName);
    }

    /** 广告收益（美元） */
    public static void reportAdRevenue(float revenue, int adPlatform, String adFormat, String unitId, int precisionType) {
        LogUtils.d(TAG, "ad revenue " + revenue + " platform " + adPlatform + " format " + adFormat
                + " unit " + unitId + " precision " + precisionType);
    }
}
