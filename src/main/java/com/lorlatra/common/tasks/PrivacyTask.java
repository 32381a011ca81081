/*
 * Shows the privacy dialog on the launch activity and holds the task open until the user answers.
 * waitForNotifyFinish always returns true, and the only notifyWaitFinish call is in the callback's
 * non-zero branch; on event 0 the app exits instead and notifyWaitFinish is not called. When no
 * launch activity exists, getCanRunCondition is false and the skip is logged.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.BaseAct;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.managers.PrivacyDelegate;
import com.weltaria.common.privacy.ToggleConfig;
import com.weltaria.common.utils.LogUtils;

public class PrivacyTask extends Task {
    private String TAG = "Launch-PrivacyTask";

    @Override
    protected boolean waitForNotifyFinish() {
        return true;
    }

    @Override
    protected boolean getCanRunCondition() {
        return ActManager.getInstance().getLaunchAct() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtils.d("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        final BaseAct act = (WelcomeAct) ActManager.getInstance().getLaunchAct();
        if (act != null) {
            ToggleConfig.showPrivacy(act.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int event, String message) {
                    UserApp.LogD(TAG,"隐私政策协议弹框完成,code:" + event + ",msg:" + message);
                    // Event 0 leads to exitApp; every other value counts as acceptance, runs
                    // initAfterPrivacy and releases the wait.
                    if (event == 0) {
                        exitApp();
                    } else {
                        UserApp.curApp().initAfterPrivacy();
                        notifyWaitFinish();
                    }
                }
            });
        }
    }

    private void exitApp() {
        UserApp.LogD(TAG,"隐私政策协议弹框，用户选择不同意，并且平台要求退出App");
        // The launch activity is looked up again rather than reusing the one from run, and is
        // finished before doAppExit only if it still exists.
        if (ActManager.getInstance().getLaunchAct() != null) {
            WelcomeAct act = (WelcomeAct) ActManager.getInstance().getLaunchAct();
            act.finishAct();
        }
        UserApp.curApp().doAppExit();
    }
}
