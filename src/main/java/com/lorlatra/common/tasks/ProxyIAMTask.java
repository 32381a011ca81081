/*
 * Calls ActivityTaskHook.install and does nothing else when run.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.common.fix.ActivityTaskHook;

public class ProxyIAMTask  extends Task {
    @Override
    public void run() {
        ActivityTaskHook.install();
    }
}
