package com.common.net;

/**
 * 网络库的公共参数（每个请求都带上的 key=value）。
 */
public class NetParam {
    private final String key;
    private final String value;

    public NetParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
