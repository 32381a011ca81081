package com.tallara.common.statistic;

import com.weltaria.common.utils.LogUtils;

/**
 * 行为等级事件（如插屏点击、展示累计等级）。统计平台的 SDK 不在本工程中，事件写入日志。
 */
public class LevelStatistic {
    private static final String TAG = "LevelStatistic";

    public static void onEvent(String eventName) {
        LogUtils.d(TAG, "event " + eventName);
    }
}
