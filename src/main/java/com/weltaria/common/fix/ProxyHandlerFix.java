package com.weltaria.common.fix;

import com.weltaria.common.utils.LogUtils;

/**
 * 主线程 Handler 代理修复的入口：只记录安装。
 */
public class ProxyHandlerFix {
    public static void install() {
        LogUtils.d("ProxyHandlerFix", "install");
    }
}
