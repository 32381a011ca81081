package com.weltaria.common.managers;

/**
 * 由 DBTClient 注册与获取的管理器类型。
 */
public interface CancelAccountManager {
}
