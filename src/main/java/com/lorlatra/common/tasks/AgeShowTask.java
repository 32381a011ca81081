/*
 * Startup task that shows the age dialog on the welcome activity when AgeManager asks for it. It
 * runs only while a welcome activity exists and logs a skip otherwise. When the dialog is shown,
 * the task reports that it waits, and it finishes through notifyWaitFinish from the dialog
 * callback.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.common.act.BaseAct;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.age.AgeManager;
import com.weltaria.common.managers.ShowAgeCallBack;
import com.weltaria.common.utils.LogUtils;

public class AgeShowTask extends Task {
    private static final String TAG = "Launch--AgeShowTask";
    /**
     * Becomes true only when run shows the dialog; otherwise the task does not wait.
     */
    private boolean canDelayTask = false;

    @Override
    protected boolean getCanRunCondition() {
        return ActManager.getInstance().getWelcomeAct() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtils.info("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }


    @Override
    public void run() {
        final BaseAct activity = (WelcomeAct) ActManager.getInstance().getWelcomeAct();
        if (activity != null) {
            if (AgeManager.needShowAge()) {
                canDelayTask = true;
                LogUtils.debug("展示弹窗");
                AgeManager.showAge(activity.getAct(), "2", new ShowAgeCallBack() {
                    @Override
                    public void ageFinish(Boolean isAgree, Boolean isShowAD) {
                        LogUtils.debug("GDPR后显示弹窗，关闭回调");
                        notifyWaitFinish();
                    }
                });
            }
        }
    }

    /**
     * 弹窗展示时等待回调通知完成
     */
    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}
