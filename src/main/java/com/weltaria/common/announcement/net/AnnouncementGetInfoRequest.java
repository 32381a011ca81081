/*
 * Holds the parameters posted when fetching announcement info; fetchAnnouncementInfo fills state,
 * channel, time, dbtId, language and version, then hands the object to NetUtil.postRequest.
 */
package com.weltaria.common.announcement.net;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 请求实体类;
 */
@Keep
public class AnnouncementGetInfoRequest implements Serializable {
    /**
     * Set to 1 when the IsBuildTest switch is on and to 2 otherwise; the shown code assigns no
     * other values.
     */
    private int announcementState;//公告接口访问环境，1测试环境，2生产环境；
    private String channelCode;//渠道号
    /**
     * Filled with System.currentTimeMillis() when the request is built, so it holds epoch
     * milliseconds.
     */
    private long ctime;//请求时间
    private String dbtId;//应用ID；
    private String deviceId;//设备id
    private String languageCode;//语言编码
    /**
     * fetchAnnouncementInfo sets none of pkgName, deviceId and userId, so they stay null unless
     * another caller sets them.
     */
    private String pkgName;//包名
    private String userId;//登录用户id
    private String versionNo;//版本号
    /**
     * Defaults to 1, and fetchAnnouncementInfo never changes it, so every request that method
     * builds carries 1.
     */
    private int osType = 1;//操作系统类型


    public int getAnnouncementState() {
        return announcementState;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public long getCtime() {
        return ctime;
    }

    public String getDbtId() {
        return dbtId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public int getOsType() {
        return osType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setAnnouncementState(int announcementState) {
        this.announcementState = announcementState;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
