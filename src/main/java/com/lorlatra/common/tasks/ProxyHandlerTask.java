/*
 * Calls ProxyHandlerFix.install and does nothing else when run.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.common.fix.ProxyHandlerFix;

public class ProxyHandlerTask extends Task {
    @Override
    public void run() {
        ProxyHandlerFix.install();
    }
}
