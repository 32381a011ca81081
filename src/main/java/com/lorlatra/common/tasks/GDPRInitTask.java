package com.lorlatra.common.tasks;

import com.weltaria.common.privacy.GdprManager;
import com.weltaria.common.UserApp;
import com.lorlatra.common.tasker.BaseTask;

public class GDPRInitTask extends BaseTask {
    @Override
    public void run() {
        GdprManager.init(UserApp.curApp());
    }
}
