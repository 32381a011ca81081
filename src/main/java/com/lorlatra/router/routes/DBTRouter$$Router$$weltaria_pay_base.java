package com.lorlatra.router.routes;

import com.lorlatra.annotation.router.IRouterService;

public class DBTRouter$$Router$$weltaria_pay_base implements IRouterService {
    @Override
    public void loadInto() {
        // PayProvider -> PayProviderImpl 由支付的 issue 补上
    }
}
