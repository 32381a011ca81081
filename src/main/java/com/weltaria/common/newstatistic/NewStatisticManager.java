package com.weltaria.common.newstatistic;

import com.tallara.common.statistic.EventStatistic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新版统计的待上报队列，upload() 时逐条上报。
 */
public class NewStatisticManager {
    private static final NewStatisticManager instance = new NewStatisticManager();
    private final List<Object[]> pending = new ArrayList<>();

    public static NewStatisticManager getInstance() {
        return instance;
    }

    synchronized void add(String eventId, Map<String, Object> params) {
        pending.add(new Object[]{eventId, params});
    }

    @SuppressWarnings("unchecked")
    public void upload() {
        List<Object[]> events;
        synchronized (this) {
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (Object[] event : events) {
            EventStatistic.reportEvent((String) event[0], (Map<String, Object>) event[1], 1);
        }
    }
}
