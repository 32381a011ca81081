package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.ad.PayManagerTemplate;
import com.weltaria.common.UserApp;

public class PayInitTask extends Task{
    private String TAG = "Launch-PayInitTask";
    @Override
    public void run() {
        PayManagerTemplate.getInstance().initInApplication(UserApp.curApp());
    }
}
