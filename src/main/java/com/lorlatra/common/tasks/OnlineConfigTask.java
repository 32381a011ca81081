/*
 * Background task that first starts the ping of the LogcatManager fetched through DBTClient, then
 * asks BaseActivityHelper to update online config for the current app.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.BackgroundTask;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.LogcatManager;

public class OnlineConfigTask extends BackgroundTask {
    private String TAG = "Launch-OnlineConfigTask";

    @Override
    public void run() {
        DBTClient.getManager(LogcatManager.class).initPing();
        BaseActivityHelper.updateOnlineConfig(UserApp.curApp());
    }
}
