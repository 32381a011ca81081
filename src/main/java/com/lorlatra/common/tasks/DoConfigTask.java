/*
 * Startup task that calls UpdateChecker.checkUpdate() between start and end log lines, so the end
 * line marks only that the call returned.
 */
package com.lorlatra.common.tasks;

import com.weltaria.common.helper.UpdateChecker;
import com.weltaria.common.utils.LogUtils;
import com.lorlatra.common.tasker.Task;

public class DoConfigTask extends Task {
    public static final String TAG = "Launch-DoConfigTask";
    @Override
    public void run() {
        LogUtils.d(TAG, "开始检查更新");
        UpdateChecker.checkUpdate();
        LogUtils.d(TAG, "结束检查更新");
    }
}
