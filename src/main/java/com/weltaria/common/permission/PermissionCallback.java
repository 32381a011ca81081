package com.weltaria.common.permission;

/**
 * 权限申请回调：要申请的权限，申请结果（已授予的权限）。
 */
public interface PermissionCallback {
    String[] getPermissions();

    void onRequestResult(String[] permissions);

    String[] getOptionalPermissions();
}
