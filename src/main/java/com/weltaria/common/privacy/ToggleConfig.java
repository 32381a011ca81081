package com.weltaria.common.privacy;

import android.app.Activity;

import com.lorlatra.annotation.router.DBTRouter;
import com.weltaria.common.managers.PrivacyDelegate;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.route.privacy.PrivacyProvider;

/**
 * 隐私合规开关：隐私政策弹窗、权限确认页，通过 DBTRouter 调用 PrivacyProvider
 */
public class ToggleConfig {
    private static final String TAG = "ToggleConfig";

    private static PrivacyProvider getProvider() {
        return DBTRouter.getInstance().getSingleProvider(PrivacyProvider.class);
    }

    /**
     * 展示隐私政策弹窗；没有隐私模块时直接按同意回调
     */
    public static void showPrivacy(Activity act, PrivacyDelegate delegate) {
        PrivacyProvider provider = getProvider();
        if (provider == null) {
            LogUtils.d(TAG, "没有隐私模块，不展示隐私政策弹窗");
            delegate.onComplete(1, "no privacy provider");
            return;
        }
        provider.showPrivacy(act, delegate);
    }

    /**
     * 进入权限确认页；没有隐私模块时直接回调
     */
    public static void showConfirmPage(Activity act, PrivacyDelegate delegate) {
        PrivacyProvider provider = getProvider();
        if (provider == null) {
            LogUtils.d(TAG, "没有隐私模块，不进入确认页");
            delegate.onComplete(1, "no privacy provider");
            return;
        }
        provider.enterConfirmPage(act, delegate);
    }

    /**
     * 同意隐私政策后才可以使用设备ID（没有隐私模块时允许）
     */
    public static boolean isDeviceIdAllowed() {
        PrivacyProvider provider = getProvider();
        return provider == null || provider.isAgreePrivacy();
    }

    /**
     * 启动页销毁时交给隐私模块（关闭还开着的弹窗）
     */
    public static void onDestroy() {
        PrivacyProvider provider = getProvider();
        if (provider != null) {
            provider.onDestroy();
        }
    }
}
