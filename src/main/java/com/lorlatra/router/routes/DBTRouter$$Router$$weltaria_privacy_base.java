package com.lorlatra.router.routes;

import com.lorlatra.annotation.router.DBTRouter;
import com.lorlatra.annotation.router.IRouterService;
import com.weltaria.privacy.provider.PrivacyBaseProviderImpl;
import com.weltaria.privacy.provider.PrivacyProviderImpl;
import com.weltaria.route.privacy.PrivacyBaseProvider;
import com.weltaria.route.privacy.PrivacyProvider;

public class DBTRouter$$Router$$weltaria_privacy_base implements IRouterService {
    @Override
    public void loadInto() {
        DBTRouter.getInstance().loadSingleProvider(PrivacyBaseProvider.class, new PrivacyBaseProviderImpl());
        DBTRouter.getInstance().loadSingleProvider(PrivacyProvider.class, new PrivacyProviderImpl());
    }
}
