/*
 * Gets the DBTLoginManager registered in DBTClient and calls initInApplication with the current
 * application from UserApp.curApp.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.common.UserApp;
import com.weltaria.common.login.DBTLoginManager;
import com.weltaria.common.managers.DBTClient;

public class LoginInitTask extends Task {
    private String TAG = "Launch-LoginInitTask";

    @Override
    public void run() {
        DBTClient.getManager(DBTLoginManager.class).initInApplication(UserApp.curApp());
    }
}
