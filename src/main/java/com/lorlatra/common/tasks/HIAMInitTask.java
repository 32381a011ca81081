/*
 * Fetches the HWIAMManager from DBTClient and calls its initSDK; nothing else is done.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.HWIAMManager;

public class HIAMInitTask extends Task {
    @Override
    public void run() {
        DBTClient.getManager(HWIAMManager.class).initSDK();
    }
}
