package com.weltaria.common.managers;

import android.app.Application;

/**
 * 由 DBTClient 注册与获取的管理器类型。
 */
public interface FireCrashManager {
    void init(Application application);
}
