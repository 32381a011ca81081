package com.weltaria.pay;

/**
 * 请求失败时回调的错误码：网络错误、服务器返回错误。
 */
public enum ErrorCode {
    NET_ERR("-1", "网络错误"),
    SERVER_ERR("-2", "服务器返回错误");

    public final String code;
    public final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
