package com.lorlatra.router.routes;

import com.lorlatra.annotation.router.IRouterService;

public class DBTRouter$$Router$$module_sensitive_word implements IRouterService {
    @Override
    public void loadInto() {
        // 敏感词模块的 provider 由敏感词的 issue 补上
    }
}
