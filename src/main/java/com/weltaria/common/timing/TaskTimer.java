package com.weltaria.common.timing;

import android.os.SystemClock;

import com.weltaria.common.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 启动耗时统计：start/finish 记录一段任务的耗时，mark 记录一个时间点。
 */
public class TaskTimer {
    private static final String TAG = "COM-TaskTimer";
    private static final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    public static void start(String name) {
        startTimes.put(name, SystemClock.elapsedRealtime());
        LogUtils.d(TAG, name + " 开始");
    }

    public static void finish(String name) {
        Long start = startTimes.remove(name);
        if (start != null) {
            LogUtils.d(TAG, name + " 结束，耗时 " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    public static void mark(String name) {
        LogUtils.d(TAG, name + " 时间点 " + SystemClock.elapsedRealtime() + "ms");
    }
}
