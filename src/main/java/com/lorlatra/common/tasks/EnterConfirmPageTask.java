/*
 * Startup task that shows the privacy confirm page on the welcome activity and keeps the task
 * pending until the page reports back. It may run only while ActManager holds a welcome activity;
 * otherwise the skip is logged with mName.
 */
package com.lorlatra.common.tasks;

import com.weltaria.common.act.BaseAct;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.privacy.ToggleConfig;
import com.weltaria.common.managers.PrivacyDelegate;
import com.weltaria.common.utils.LogUtils;
import com.lorlatra.common.tasker.Task;

public class EnterConfirmPageTask extends Task {
    public static final String TAG = "Launch-EnterConfirmPageTask";
    /**
     * Set only when the page is actually shown, so waitForNotifyFinish asks to wait only when a
     * callback will call notifyWaitFinish.
     */
    private boolean canDelayTask = false;
    @Override
    protected boolean getCanRunCondition() {
        return ActManager.getInstance().getWelcomeAct() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtils.d("TaskerDispatcher", "Meet condition of skip task" + "，【" + mName + "】.");
    }

    @Override
    public void run() {
        BaseAct act = (WelcomeAct) ActManager.getInstance().getWelcomeAct();
        if (act != null) {
            canDelayTask = true;
            ToggleConfig.showConfirmPage(act.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int code, String data) {
                    LogUtils.d(TAG, "enterConfirmPage callback");
                    notifyWaitFinish();
                }
            });
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}
