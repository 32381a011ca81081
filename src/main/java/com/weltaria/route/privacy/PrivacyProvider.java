/*
 * Declares the privacy consent flow as an IProvider. It opens, closes and reopens the confirm
 * page, checks consent, controls the frequency of permission alerts, and tears down. The consent
 * UI reports back through a PrivacyDelegate.
 */
package com.weltaria.route.privacy;

import android.content.Context;

import com.lorlatra.annotation.router.IProvider;
import com.weltaria.common.managers.PrivacyDelegate;

public interface PrivacyProvider extends IProvider {
    void onDestroy();

    void closeConfirmPage();
    /**
     * 验证隐私合规（是否同意权限）
     *
     * @return true nothing to do
     */
    boolean isAgreePrivacy();

    void enablePermissionAlert();

    /**
     * Resetting the start time and emptying are separate operations on the same frequency control.
     */
    void resetPermissionFrequencyControlStartTime();

    void emptyPermissionFrequencyControl();

    public void reopenConfirmPage();

    /**
     * @Description: 是否同意권한(显示隐私合规同意窗口)
     */
    void enterConfirmPage(Context context, PrivacyDelegate delegate);

    /**
     * 展示showPrivacy
     *
     * @param context
     */
    void showPrivacy(final Context context, final PrivacyDelegate delegate);

}
