/*
 * Calls initInApplication on the PayManagerHelper singleton with the current application; unlike
 * PayAgreeTask it needs no activity.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.common.helper.PayManagerHelper;
import com.weltaria.common.UserApp;

public class PayInitTask extends Task{
    private String TAG = "Launch-PayInitTask";
    @Override
    public void run() {
        PayManagerHelper.getInstance().initInApplication(UserApp.curApp());
    }
}
