package com.weltaria.common.utils;

import com.weltaria.common.AppType;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池：每种应用类型一个。
 */
public class PD {
    private static final Map<AppType, PD> instances = new EnumMap<>(AppType.class);
    private final ExecutorService executor;

    private PD(AppType appType) {
        executor = Executors.newCachedThreadPool(new NamedThreadFactory("PD-" + appType.name));
    }

    public static synchronized PD getInstance(AppType appType) {
        PD pd = instances.get(appType);
        if (pd == null) {
            pd = new PD(appType);
            instances.put(appType, pd);
        }
        return pd;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
