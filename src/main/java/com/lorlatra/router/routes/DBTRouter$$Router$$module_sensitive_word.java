package com.lorlatra.router.routes;

import com.lorlatra.annotation.router.DBTRouter;
import com.lorlatra.annotation.router.IRouterService;
import com.tallara.sensitiveword.provider.SensitiveWordProviderImpl;
import com.weltaria.route.sensitiveword.SensitiveWordProvider;

public class DBTRouter$$Router$$module_sensitive_word implements IRouterService {
    @Override
    public void loadInto() {
        DBTRouter.getInstance().loadSingleProvider(SensitiveWordProvider.class, new SensitiveWordProviderImpl());
    }
}
