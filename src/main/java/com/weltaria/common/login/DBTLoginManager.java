package com.weltaria.common.login;

import android.app.Application;

/**
 * 登录模块的管理器类型，由 DBTClient 注册与获取。
 */
public interface DBTLoginManager {
    void initInApplication(Application application);
}
