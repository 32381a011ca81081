/*
 * Reads the SentryDsn string from ConfigReader, with null as the default, and passes it with the
 * application to the SentryManager from DBTClient.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.common.ConfigReader;
import com.weltaria.common.UserApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.SentryManager;

public class SentryInitTask extends Task {
    @Override
    public void run() {
        String DSN = ConfigReader.getString("SentryDsn", null);
        DBTClient.getManager(SentryManager.class).init(UserApp.curApp(), DSN);
    }
}
