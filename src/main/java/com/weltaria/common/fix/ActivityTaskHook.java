package com.weltaria.common.fix;

import com.weltaria.common.utils.LogUtils;

/**
 * 应用内消息（IAM）页面任务栈的修复入口：本工程没有 IAM 模块，只记录安装。
 */
public class ActivityTaskHook {
    public static void install() {
        LogUtils.d("ActivityTaskHook", "install");
    }
}
