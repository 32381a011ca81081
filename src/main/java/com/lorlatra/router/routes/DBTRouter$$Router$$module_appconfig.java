package com.lorlatra.router.routes;

import com.lorlatra.annotation.router.IRouterService;

public class DBTRouter$$Router$$module_appconfig implements IRouterService {
    @Override
    public void loadInto() {
        // AppConfig 模块的 provider 由 appconfig 的 issue 补上
    }
}
