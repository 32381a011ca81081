package com.weltaria.privacy.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.route.privacy.PrivacyBaseProvider;

/**
 * 可路由的隐私基础类：是否同意隐私政策、是否需要弹窗
 */
public class PrivacyBaseProviderImpl implements PrivacyBaseProvider {
    private static final String TAG = "PrivacyBaseProvider";

    @Override
    public boolean allowCollectUserInfo() {
        return PrivacySp.isAgreed(UserApp.curApp());
    }

    /**
     * 没有8个月不收集数据的限制
     */
    @Override
    public boolean getOccasionLimitation() {
        return false;
    }

    @Override
    public boolean isAllowCollectUserInfoNorLogError() {
        return PrivacySp.isAgreed(UserApp.curApp());
    }

    @Override
    public void setAppEnterBackgroundState(boolean isEnterBackground) {
        LogUtils.d(TAG, "setAppEnterBackgroundState:" + isEnterBackground);
    }

    @Override
    public void enableTempAlreadyAgree() {
        PrivacySp.tempAgree = true;
    }

    /**
     * 海外渠道（google/foreign，同 StartLayoutTask）展示海外版隐私弹窗
     */
    @Override
    public boolean isShowForeignPrivacy(Context context) {
        return isShowPrivacy(context) && isForeignChannel();
    }

    static boolean isForeignChannel() {
        String channel = UserApp.curApp().getAppChannel();
        return channel.contains("google") || channel.contains("foreign");
    }

    /**
     * 没有同意过隐私政策时需要弹窗
     */
    @Override
    public boolean isShowPrivacy(Context context) {
        return !PrivacySp.isAgreed(context);
    }

    @Override
    public void gotoTermsService(Activity activity) {
        LogUtils.d(TAG, "gotoTermsService，没有配置用户协议地址");
    }

    @Override
    public void gotoTermsServiceForeign(Activity activity) {
        LogUtils.d(TAG, "gotoTermsServiceForeign，没有配置用户协议地址");
    }

    @Override
    public void gotoPrivacyPolicy(Activity activity) {
        LogUtils.d(TAG, "gotoPrivacyPolicy，没有配置隐私政策地址");
    }

    @Override
    public void gotoPrivacyForeign(Activity activity) {
        LogUtils.d(TAG, "gotoPrivacyForeign，没有配置隐私政策地址");
    }

    @Override
    public void openPrivacyActivity(Activity context, String url, boolean isFullScreen) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void openPrivacyActivityWithOffline(Activity context, String type, String url, String landscape) {
        openPrivacyActivity(context, url, true);
    }
}
