/*
 * Startup task that initializes AnrHelper and then DBTOnlineTimeAgent with the current
 * application, in that order.
 */
package com.lorlatra.common.tasks;

import com.weltaria.common.UserApp;
import com.weltaria.common.anr.AnrHelper;
import com.weltaria.common.onlinetime.DBTOnlineTimeAgent;
import com.lorlatra.common.tasker.Task;

public class AppStartTask extends Task {
    private String TAG = "Launch-AppStartTask";

    @Override
    public void run() {
        AnrHelper.init();
        DBTOnlineTimeAgent.init(UserApp.curApp());
    }
}
