package com.weltaria.common.announcement.net;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 服务器返回结果的公共部分：code、msg。
 */
@Keep
public class NetResultBean implements Serializable {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
