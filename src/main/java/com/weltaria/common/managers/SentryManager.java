package com.weltaria.common.managers;

import android.content.Context;

/**
 * 由 DBTClient 注册与获取的管理器类型。
 */
public interface SentryManager {
    void init(Context context, String dsn);
}
