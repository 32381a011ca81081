package com.lorlatra.common.tasks;

import com.weltaria.common.UserApp;
import com.weltaria.common.anr.AnrHelper;
import com.weltaria.common.onlinetime.DBTOnlineTimeAgent;
import com.lorlatra.common.tasker.BaseTask;

public class AppStartTask extends BaseTask {
    private String TAG = "Launch-AppStartTask";

    @Override
    public void run() {
        AnrHelper.init();
        DBTOnlineTimeAgent.init(UserApp.curApp());
    }
}
