package com.weltaria.common.helper;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.VersionHelper;

/**
 * 公共模块初始化。
 */
public class CommonHelper {
    public static void init() {
        LogUtils.d("CommonHelper", "init, version " + VersionHelper.getInstance().getVersionName(UserApp.curApp()));
    }
}
