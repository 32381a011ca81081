package com.weltaria.common.utils;

import com.weltaria.common.UserApp;

/**
 * 渠道信息：渠道名来自 manifest 的 UMENG_CHANNEL，其余渠道标记来自同名 meta-data。
 */
public class ChannelHelper {
    private static final ChannelHelper instance = new ChannelHelper();

    public static ChannelHelper getInstance() {
        return instance;
    }

    private String meta(String key) {
        return UserApp.curApp().getMetaData(key);
    }

    public String getChannel() {
        return UserApp.curApp().getAppChannel();
    }

    public String getChannelFlag() {
        return meta("CHNL_FLAG");
    }

    public String getChannel2Flag() {
        return meta("CHNL2_FLAG");
    }

    public String getChannelAb() {
        return meta("CHNL_AB");
    }

    public String getChannelAzb() {
        return meta("CHNL_AZB");
    }

    public String getChannelCountry() {
        return meta("CHNL_COUNTRY");
    }

    public String getChannelCode() {
        return meta("CHNL_CODE");
    }

    public String getTChannel() {
        return meta("T_CHNL");
    }

    /** 合包渠道序号，没有时为 -1 */
    public int getChannelIndex() {
        try {
            return Integer.parseInt(meta("CHNL_INDEX"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getAbChannel() {
        try {
            return Integer.parseInt(getChannelAb());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
