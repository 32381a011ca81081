package com.tallara.share.provider;

import android.text.TextUtils;

import com.tallara.share.SystemShareHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.route.share.ShareProvider;

/**
 * 可路由的分享类：使用系统分享，文案与链接以服务端分享配置为准。
 */
public class ShareProviderImpl implements ShareProvider {

    @Override
    public void init() {
        LogUtils.d(SystemShareHelper.TAG, "init");
        SystemShareHelper.getInstance().init();
    }

    @Override
    public void shareApp(int type, String shareUrl, String shareText, String image, String[] iconList) {
        LogUtils.d(SystemShareHelper.TAG, "shareApp type:" + type + ",image:" + image);
        if (TextUtils.isEmpty(image)) {
            SystemShareHelper.getInstance().shareApp(UserAppHelper.getInstance().getMainAct(), shareText, shareText, shareUrl, iconList);
        } else {
            SystemShareHelper.getInstance().shareImage(UserAppHelper.getInstance().getMainAct(), shareText, shareText, shareUrl, image, iconList);
        }
    }
}
