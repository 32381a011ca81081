/*
 * Startup task whose run() initializes GdprManager with the current application.
 */
package com.lorlatra.common.tasks;

import com.weltaria.common.privacy.GdprManager;
import com.weltaria.common.UserApp;
import com.lorlatra.common.tasker.Task;

public class GDPRInitTask extends Task {
    @Override
    public void run() {
        GdprManager.init(UserApp.curApp());
    }
}
