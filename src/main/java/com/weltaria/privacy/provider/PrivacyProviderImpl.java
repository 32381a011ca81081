package com.weltaria.privacy.provider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weltaria.common.UserApp;
import com.weltaria.common.managers.PrivacyDelegate;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.route.privacy.PrivacyProvider;

/**
 * 可路由的隐私政策类：启动时弹出隐私政策对话框，同意/拒绝通过 PrivacyDelegate 回调
 * code：0 拒绝（App退出），1 同意
 */
public class PrivacyProviderImpl implements PrivacyProvider {
    private static final String TAG = "PrivacyProvider";

    private static final int CODE_REFUSE = 0;
    private static final int CODE_AGREE = 1;

    private static final String PRIVACY_TITLE = "用户协议与隐私政策";
    private static final String PRIVACY_CONTENT = "欢迎使用本游戏！我们非常重视您的个人信息和隐私保护。"
            + "在使用本游戏前，请您仔细阅读《用户协议》与《隐私政策》。"
            + "我们会根据上述协议收集和使用设备信息，用于游戏服务、统计与广告。"
            + "点击“同意”即表示您已阅读并同意上述协议；点击“不同意”将退出游戏。";
    private static final String PRIVACY_AGREE = "同意";
    private static final String PRIVACY_REFUSE = "不同意";
    // 海外版
    private static final String PRIVACY_TITLE_FOREIGN = "Terms of Service and Privacy Policy";
    private static final String PRIVACY_CONTENT_FOREIGN = "Welcome! We care about your personal data and privacy. "
            + "Before you play, please read our Terms of Service and Privacy Policy. "
            + "We collect and use device information as described there, for game services, analytics and ads. "
            + "Tap \"Agree\" to accept them; tap \"Disagree\" to quit the game.";
    private static final String PRIVACY_AGREE_FOREIGN = "Agree";
    private static final String PRIVACY_REFUSE_FOREIGN = "Disagree";

    private AlertDialog privacyDialog;

    @Override
    public void onDestroy() {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        privacyDialog = null;
    }

    @Override
    public void closeConfirmPage() {
        LogUtils.d(TAG, "closeConfirmPage");
    }

    @Override
    public boolean isAgreePrivacy() {
        return PrivacySp.isAgreed(UserApp.curApp());
    }

    @Override
    public void enablePermissionAlert() {
        LogUtils.d(TAG, "enablePermissionAlert");
    }

    @Override
    public void resetPermissionFrequencyControlStartTime() {
        LogUtils.d(TAG, "resetPermissionFrequencyControlStartTime");
    }

    @Override
    public void emptyPermissionFrequencyControl() {
        LogUtils.d(TAG, "emptyPermissionFrequencyControl");
    }

    @Override
    public void reopenConfirmPage() {
        LogUtils.d(TAG, "reopenConfirmPage");
    }

    /**
     * 权限确认页：没有需要确认的权限，直接回调
     */
    @Override
    public void enterConfirmPage(Context context, PrivacyDelegate delegate) {
        LogUtils.d(TAG, "enterConfirmPage，没有需要确认的权限");
        delegate.onComplete(CODE_AGREE, "no permission to confirm");
    }

    @Override
    public void showPrivacy(final Context context, final PrivacyDelegate delegate) {
        if (PrivacySp.isAgreed(context)) {
            LogUtils.d(TAG, "已同意过隐私政策，不再弹窗");
            delegate.onComplete(CODE_AGREE, "already agreed");
            return;
        }
        boolean foreign = PrivacyBaseProviderImpl.isForeignChannel();
        LogUtils.d(TAG, "展示隐私政策弹窗，海外版:" + foreign);
        privacyDialog = new AlertDialog.Builder(context)
                .setTitle(foreign ? PRIVACY_TITLE_FOREIGN : PRIVACY_TITLE)
                .setMessage(foreign ? PRIVACY_CONTENT_FOREIGN : PRIVACY_CONTENT)
                .setCancelable(false)
                .setPositiveButton(foreign ? PRIVACY_AGREE_FOREIGN : PRIVACY_AGREE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtils.d(TAG, "用户同意隐私政策");
                        PrivacySp.saveAgreed(context);
                        privacyDialog = null;
                        delegate.onComplete(CODE_AGREE, "agree");
                    }
                })
                .setNegativeButton(foreign ? PRIVACY_REFUSE_FOREIGN : PRIVACY_REFUSE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtils.d(TAG, "用户拒绝隐私政策");
                        privacyDialog = null;
                        delegate.onComplete(CODE_REFUSE, "refuse");
                    }
                })
                .create();
        privacyDialog.show();
    }
}
