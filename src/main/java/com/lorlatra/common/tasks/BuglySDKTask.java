/*
 * Startup task whose run() initializes Bugly statistics through StatisticUtils with the current
 * application object.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.StatisticUtils;

public class BuglySDKTask extends Task {
    private String TAG = "Launch-BuglySDKTask";

    @Override
    public void run() {
        StatisticUtils.initBuglyStatic(UserApp.curApp());
    }
}
