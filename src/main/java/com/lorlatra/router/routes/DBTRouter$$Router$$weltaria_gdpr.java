package com.lorlatra.router.routes;

import com.lorlatra.annotation.router.DBTRouter;
import com.lorlatra.annotation.router.IRouterService;
import com.weltaria.gdpr.provider.GDPRProviderImpl;
import com.weltaria.route.privacy.GDPRProvider;

public class DBTRouter$$Router$$weltaria_gdpr implements IRouterService {
    @Override
    public void loadInto() {
        DBTRouter.getInstance().loadSingleProvider(GDPRProvider.class, new GDPRProviderImpl());
    }
}
