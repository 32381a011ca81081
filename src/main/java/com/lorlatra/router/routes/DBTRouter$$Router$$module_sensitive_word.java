package com.lorlatra.router.routes;

import com.lorlatra.annotation.router.IRouterService;

public class DBTRouter$$Router$$module_sensitive_word implements IRouterService {
    @Override
    public void loadInto() {
        // 代码里没有敏感词模块的 provider 接口；敏感词由 SensitiveWordFilter 直接读取 assets 中的词表
    }
}
