/*
 * Runs a consent step at launch: when a launch activity exists and EEAHelper reports the EEA, it
 * shows the GDPR dialog on that activity and handles the answer in a callback. canDelayTask is
 * turned on only on that path, so waitForNotifyFinish reports true only when a dialog was shown,
 * and the callback ends with notifyWaitFinish for every result code. Outside the EEA, run does
 * nothing and the flag stays false.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.BaseAct;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.managers.NewGDPRDelegate;
import com.weltaria.common.privacy.GDPRHelper;
import com.weltaria.common.utils.EEAHelper;
import com.weltaria.common.utils.LogUtils;

public class GDPRTask extends Task {
    private final static String TAG = "Launch--GDPRTask";
    /**
     * Stays false unless run reaches the dialog; it is set before showGDPR so it is already true
     * by the time waitForNotifyFinish or the callback can read it.
     */
    private boolean canDelayTask = false;

    @Override
    protected boolean getCanRunCondition() {
        // Same test as the null check inside run; when it is false,
        // notifyNotRunConditionMakeEffect logs that the task is skipped.
        return ActManager.getInstance().getLaunchAct() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtils.d("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        BaseAct act = (WelcomeAct) ActManager.getInstance().getLaunchAct();
        if (act != null) {
            boolean eea = EEAHelper.isEEA();
            if (eea) {
                canDelayTask = true;
                GDPRHelper.showGDPR(act.getAct(), new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int requestEventCode, int code, String msg) {
                        // Codes 0 and 1 only log, while codes 2, 3, 4, 12 and 13 also set the
                        // show-success flag on the app, so code 13 takes the same path as code 3.
                        if (code == 0) {
                            UserApp.LogD(TAG, "初始GDPR失败:" + msg);
                        }
                        if (code == 1) {
                            UserApp.LogD(TAG, "GDPR请求成功，不是欧盟用户");
                        }
                        if (code == 2 || code == 12) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择同意协议内容");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        }
                        if (code == 3 || code == 13) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择拒绝协议内容");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        }
                        if (code == 4) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户关闭了协议.开屏界面没有关闭，如果出现此回调，说明有bug");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        }
                        // Checked after every code, including failure code 0, so limitation setup
                        // can still run when the dialog failed; the wait is then released whatever
                        // the code was.
                        if (GDPRHelper.shouldInitLimitation(UserApp.curApp())) {
                            UserApp.curApp().initLimitationAfterGDPR();
                        }
                        notifyWaitFinish();
                    }
                });
            }
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}
