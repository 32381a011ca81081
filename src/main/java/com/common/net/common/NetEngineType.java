package com.common.net.common;

/**
 * 网络库使用的请求引擎。
 */
public enum NetEngineType {
    OKHTTP
}
