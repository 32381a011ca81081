/*
 * Holds device and app identifiers for a test-device request as a Serializable bean with getters
 * and setters. Every field starts as an empty string, so an unset field reads as "" rather than
 * null, though a setter can still store null.
 */
package com.weltaria.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DBTTestDeviceRequest implements Serializable {

    /**
     * 	uuid
     */
    private String deviceId = "";

    
    /**
     * dbtId
     */
    private String dbtId = "";

    /**
     * 	appVer渠道版本号
     */
    private String appVer = "";

    /**
     * 渠道名称
     */
    private String pkg = "";


    /**
     * 安卓10OaId
     */
    private String oaid = "";

    /**
     * The accessors are plain: no checks, trimming or defaults are applied to stored values.
     */
    public String getAppVer() {
        return appVer;
    }

    public String getDbtId() {
        return dbtId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getPkg() {
        return pkg;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

}
