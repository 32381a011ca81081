package com.weltaria.common.utils;

import android.content.Context;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;

/**
 * 安装信息：安装时间、首次打开时间（毫秒）与安装时的版本。
 */
public class AmazonBidManager {
    private static final AmazonBidManager instance = new AmazonBidManager();

    public static AmazonBidManager getInstance() {
        return instance;
    }

    public long getInstallTime(Context context) {
        return UserAppHelper.getFirstInstallTime();
    }

    /** 首次打开时间：以应用首次安装时间计 */
    public long getFirstOpenTime(Context context) {
        return UserAppHelper.getFirstInstallTime();
    }

    public String getInstallVersion(Context context) {
        return BaseActivityHelper.getInstallVersion(context);
    }
}
