package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.ad.AdsContantReader;
import com.weltaria.common.UserApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.SentryManager;

public class SentryInitTask extends Task {
    @Override
    public void run() {
        String DSN = AdsContantReader.getAdsContantValueString("SentryDsn", null);
        DBTClient.getManager(SentryManager.class).init(UserApp.curApp(), DSN);
    }
}
