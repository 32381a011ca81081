package com.weltaria.common.managers;

import com.weltaria.common.permission.PermissionCallback;

/**
 * 由 DBTClient 注册与获取的管理器类型。
 */
public interface PermissionRequestManager {
    void requestPermission(PermissionCallback callback);
}
