package com.weltaria.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录启动各阶段的时间点，计算两点之间的耗时。
 */
public class LaunchTimeRecorder {
    private static final LaunchTimeRecorder instance = new LaunchTimeRecorder();
    private final Map<String, Long> times = new HashMap<>();

    public static LaunchTimeRecorder getInstance() {
        return instance;
    }

    public synchronized void saveTime(String key, long timeMs) {
        times.put(key, timeMs);
    }

    public synchronized Long getLaunchTime(String key) {
        return times.get(key);
    }

    /** from 到 to 的耗时（毫秒），任一点未记录时为 null */
    public synchronized Long getDuration(String from, String to) {
        Long start = times.get(from);
        Long end = times.get(to);
        if (start == null || end == null) {
            return null;
        }
        return end - start;
    }
}
