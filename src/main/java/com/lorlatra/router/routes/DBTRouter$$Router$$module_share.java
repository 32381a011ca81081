package com.lorlatra.router.routes;

import com.lorlatra.annotation.router.DBTRouter;
import com.lorlatra.annotation.router.IRouterService;
import com.tallara.share.provider.ShareProviderImpl;
import com.weltaria.route.share.ShareProvider;

public class DBTRouter$$Router$$module_share implements IRouterService {
    @Override
    public void loadInto() {
        DBTRouter.getInstance().loadSingleProvider(ShareProvider.class, new ShareProviderImpl());
    }
}
