package com.lorlatra.router.routes;

import com.lorlatra.annotation.router.DBTRouter;
import com.lorlatra.annotation.router.IRouterService;
import com.tallara.feedback.provider.FeedBackProviderImpl;
import com.weltaria.route.feedback.FeedBackProvider;

public class DBTRouter$$Router$$weltaria_feedback implements IRouterService {
    @Override
    public void loadInto() {
        DBTRouter.getInstance().loadSingleProvider(FeedBackProvider.class, new FeedBackProviderImpl());
    }
}
