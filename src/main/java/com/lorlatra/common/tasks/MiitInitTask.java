/*
 * Background task that looks up DBTMiitManager through DBTClient and calls initIds with the
 * current application from UserApp.curApp.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.BackgroundTask;
import com.weltaria.common.UserApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.DBTMiitManager;

public class MiitInitTask extends BackgroundTask {
    @Override
    public void run() {
        DBTClient.getManager(DBTMiitManager.class).initIds(UserApp.curApp());
    }
}
