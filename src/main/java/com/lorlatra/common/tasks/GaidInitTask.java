/*
 * Background task that only calls init on the GaidHelper singleton.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.BackgroundTask;
import com.weltaria.common.utils.GaidHelper;

public class GaidInitTask extends BackgroundTask {
    @Override
    public void run() {
        GaidHelper.getInstance().init();
    }
}
