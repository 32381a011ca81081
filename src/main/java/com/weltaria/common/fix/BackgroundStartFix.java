package com.weltaria.common.fix;

import com.weltaria.common.utils.LogUtils;

/**
 * 进入游戏后登记后台启动修复（进入游戏后才允许）。
 */
public class BackgroundStartFix {
    public static void register() {
        LogUtils.d("BackgroundStartFix", "register");
    }
}
