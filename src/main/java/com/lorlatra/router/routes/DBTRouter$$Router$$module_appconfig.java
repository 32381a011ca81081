package com.lorlatra.router.routes;

import com.lorlatra.annotation.router.IRouterService;

public class DBTRouter$$Router$$module_appconfig implements IRouterService {
    @Override
    public void loadInto() {
        // AppConfig 模块不在本工程中，没有可登记的 provider
    }
}
