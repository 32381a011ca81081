/*
 * Startup task that initializes the FireconfigManager, FirePerformanceManager and FireCrashManager
 * from DBTClient in that order; only FireCrashManager's init takes the current application.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.common.UserApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.FireCrashManager;
import com.weltaria.common.managers.FirePerformanceManager;
import com.weltaria.common.managers.FireconfigManager;

public class FirebaseInitTask extends Task {
    @Override
    public void run() {
        DBTClient.getManager(FireconfigManager.class).init();
        DBTClient.getManager(FirePerformanceManager.class).init();
        FireCrashManager fireCrashManager = DBTClient.getManager(FireCrashManager.class);
        fireCrashManager.init(UserApp.curApp());
    }
}
