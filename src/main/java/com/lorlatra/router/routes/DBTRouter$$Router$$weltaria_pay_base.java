package com.lorlatra.router.routes;

import com.lorlatra.annotation.router.DBTRouter;
import com.lorlatra.annotation.router.IRouterService;
import com.weltaria.pay.provider.PayProviderImpl;
import com.weltaria.route.pay.PayProvider;

public class DBTRouter$$Router$$weltaria_pay_base implements IRouterService {
    @Override
    public void loadInto() {
        DBTRouter.getInstance().loadSingleProvider(PayProvider.class, new PayProviderImpl());
    }
}
