package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.ad.PayManagerTemplate;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.BaseAct;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;

public class PayAgreeTask extends Task {
    private String TAG = "Launch-PayAgreeTask";

    @Override
    public void run() {
        PayManagerTemplate.getInstance().initAfterPrivac(UserApp.curApp());
        BaseAct act = (WelcomeAct) ActManager.getInstance().getLaunchAct();
        if(act != null && act.getAct() != null) {
            PayManagerTemplate.getInstance().initInStartAct(act.getAct());
        }
    }
}
