package com.tallara.common.statistic;

import com.weltaria.common.utils.LogUtils;

/**
 * 统计事件（JSON 内容）上报。统计平台的 SDK 不在本工程中，事件写入日志。
 */
public class StatisticHelper {
    private static final String TAG = "StatisticHelper";

    public static void reportEvent(String eventName, String jsonParams) {
        LogUtils.d(TAG, "event " + eventName + " " + jsonParams);
    }

    /** 设备等级（游戏质量等级）上报 */
    public static void reportDeviceLevel(String jsonParams) {
        LogUtils.d(TAG, "device level " + jsonParams);
    }

    /** 立即上传缓存的事件 */
    public static void flushEvents() {
        LogUtils.d(TAG, "flush events");
    }
}
