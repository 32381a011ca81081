package com.lorlatra.router.routes;

import com.lorlatra.annotation.router.IRouterService;

public class DBTRouter$$Router$$module_share implements IRouterService {
    @Override
    public void loadInto() {
        // ShareProvider 的实现由分享的 issue 补上
    }
}
