/*
 * Runs the payment helper's post-privacy init with the application, then, only when a launch
 * activity and its underlying activity both exist, the start-activity init with that activity.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.common.helper.PayManagerHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.BaseAct;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;

public class PayAgreeTask extends Task {
    private String TAG = "Launch-PayAgreeTask";

    @Override
    public void run() {
        PayManagerHelper.getInstance().initAfterPrivacy(UserApp.curApp());
        BaseAct act = (WelcomeAct) ActManager.getInstance().getLaunchAct();
        if(act != null && act.getAct() != null) {
            PayManagerHelper.getInstance().initInStartAct(act.getAct());
        }
    }
}
