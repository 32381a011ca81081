package com.weltaria.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 补单结果上报（upResendResult）的请求参数
 */
@Keep
public class DBTUpPayResultIn implements Serializable {
    private String dbtId;
    private String appId;
    private String orderNo;
    private String result;
    private String failMsg;

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }
}
