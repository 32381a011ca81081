package com.weltaria.common.helper;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.ParseUtils;
import com.weltaria.common.utils.VersionHelper;

/**
 * 检查更新：在线参数 latest_version 比当前版本新时提示有新版本。
 */
public class UpdateChecker {
    private static final String TAG = "UpdateChecker";

    public static void checkUpdate() {
        String latest = BaseActivityHelper.getOnlineConfigParams("latest_version");
        String current = VersionHelper.getInstance().getVersionName(UserApp.curApp());
        if (latest != null && !latest.isEmpty() && isNewer(latest, current)) {
            LogUtils.d(TAG, "new version " + latest + ", current " + current);
            UserAppHelper.showToast(UserApp.curApp(), "发现新版本 " + latest);
        } else {
            LogUtils.d(TAG, "no update, current " + current);
        }
    }

    /** 按点分的数字逐段比较，version 比 base 新时返回 true */
    private static boolean isNewer(String version, String base) {
        String[] a = version.split("\\.");
        String[] b = base.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? ParseUtils.toInt(a[i], 0) : 0;
            int y = i < b.length ? ParseUtils.toInt(b[i], 0) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
