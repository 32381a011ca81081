package com.weltaria.common.helper;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.VersionHelper;

/**
 * 检查更新：在线参数 latest_version 与当前版本不同时提示有新版本。
 */
public class UpdateChecker {
    private static final String TAG = "UpdateChecker";

    public static void checkUpdate() {
        String latest = BaseActivityHelper.getOnlineConfigParams("latest_version");
        String current = VersionHelper.getInstance().getVersionName(UserApp.curApp());
        if (latest != null && !latest.isEmpty() && !latest.equals(current)) {
            LogUtils.d(TAG, "new version " + latest + ", current " + current);
        } else {
            LogUtils.d(TAG, "no update, current " + current);
        }
    }
}
