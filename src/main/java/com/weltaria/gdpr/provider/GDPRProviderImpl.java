package com.weltaria.gdpr.provider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.weltaria.common.UserApp;
import com.weltaria.common.managers.NewGDPRDelegate;
import com.weltaria.common.utils.EEAHelper;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.route.privacy.GDPRProvider;

/**
 * 可路由的GDPR类：欧洲经济区用户弹出GDPR对话框，选择结果写入 SharedPreferences，下次启动不再弹窗
 * code：0 失败，1 不是欧盟用户，2 同意，3 拒绝，12 之前已同意，13 之前已拒绝，4 关闭
 */
public class GDPRProviderImpl implements GDPRProvider {
    private static final int CODE_NOT_EEA = 1;
    private static final int CODE_AGREE = 2;
    private static final int CODE_REFUSE = 3;
    private static final int CODE_CLOSE = 4;
    private static final int CODE_AGREED_BEFORE = 12;
    private static final int CODE_REFUSED_BEFORE = 13;

    // 启动页的请求
    private static final int REQ_EVENT_LAUNCHER = 0;

    private static final String SP_NAME = "weltaria_gdpr";
    private static final String KEY_STATE = "gdpr_state";
    // 保存的状态：0 未选择，2 同意，3 拒绝
    private static final int STATE_NONE = 0;

    // 欧洲经济区用户，弹窗用英文
    private static final String GDPR_TITLE = "Your data, your choice";
    private static final String GDPR_CONTENT = "We and our partners use device identifiers and similar data "
            + "for personalised ads and analytics. You can agree or refuse, and change your choice later in the settings.";
    private static final String GDPR_AGREE = "Agree";
    private static final String GDPR_REFUSE = "Refuse";

    private AlertDialog gdprDialog;

    private SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private int getSavedState(Context context) {
        return sp(context).getInt(KEY_STATE, STATE_NONE);
    }

    private void saveState(Context context, int state) {
        sp(context).edit().putInt(KEY_STATE, state).apply();
    }

    @Override
    public void init(Context activity) {
        LogUtils.d(TAG, "init，state:" + getGDPRStateCode(activity));
    }

    @Override
    public boolean isSatisfiedGDPREngagement() {
        return !locationInEeaOrUnknown() || getSavedState(UserApp.curApp()) != STATE_NONE;
    }

    @Override
    public boolean isAlreadyAgreedGDPR() {
        return getSavedState(UserApp.curApp()) == CODE_AGREE;
    }

    @Override
    public void showGDPRInLauncher(Context context, NewGDPRDelegate delegate) {
        showGDPR(context, REQ_EVENT_LAUNCHER, false, delegate);
    }

    @Override
    public void showGDPRInApp(Context context, int timing, String scene, NewGDPRDelegate delegate) {
        LogUtils.d(TAG, "showGDPRInApp，scene:" + scene);
        showGDPR(context, timing, true, delegate);
    }

    /**
     * 弹出GDPR对话框；启动页不可关闭，游戏中可关闭（回调4）
     */
    private void showGDPR(final Context context, final int reqEvent, boolean cancelable, final NewGDPRDelegate delegate) {
        if (!locationInEeaOrUnknown()) {
            delegate.onComplete(reqEvent, CODE_NOT_EEA, "not in EEA");
            return;
        }
        int state = getSavedState(context);
        if (state == CODE_AGREE) {
            delegate.onComplete(reqEvent, CODE_AGREED_BEFORE, "already agreed");
            return;
        }
        if (state == CODE_REFUSE) {
            delegate.onComplete(reqEvent, CODE_REFUSED_BEFORE, "already refused");
            return;
        }
        LogUtils.d(TAG, "展示GDPR弹窗");
        gdprDialog = new AlertDialog.Builder(context)
                .setTitle(GDPR_TITLE)
                .setMessage(GDPR_CONTENT)
                .setCancelable(cancelable)
                .setPositiveButton(GDPR_AGREE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtils.d(TAG, "用户同意GDPR");
                        saveState(context, CODE_AGREE);
                        gdprDialog = null;
                        delegate.onComplete(reqEvent, CODE_AGREE, "agree");
                    }
                })
                .setNegativeButton(GDPR_REFUSE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtils.d(TAG, "用户拒绝GDPR");
                        saveState(context, CODE_REFUSE);
                        gdprDialog = null;
                        delegate.onComplete(reqEvent, CODE_REFUSE, "refuse");
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        LogUtils.d(TAG, "用户关闭GDPR弹窗");
                        gdprDialog = null;
                        delegate.onComplete(reqEvent, CODE_CLOSE, "closed");
                    }
                })
                .create();
        gdprDialog.show();
    }

    @Override
    public boolean canCollectDataInEEA(Context context) {
        return !locationInEeaOrUnknown() || getSavedState(context) == CODE_AGREE;
    }

    @Override
    public boolean canUsePrivacyDataInEEA(Context context) {
        return canCollectDataInEEA(context);
    }

    @Override
    public boolean locationInEeaOrUnknown() {
        return EEAHelper.isEEA();
    }

    /**
     * 状态码同回调：1 不是欧盟用户，0 未选择，2 同意，3 拒绝
     */
    @Override
    public int getGDPRStateCode(Context context) {
        if (!locationInEeaOrUnknown()) {
            return CODE_NOT_EEA;
        }
        return getSavedState(context);
    }

    @Override
    public boolean isShowingGDPRDialog() {
        return gdprDialog != null && gdprDialog.isShowing();
    }
}
