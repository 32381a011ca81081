package com.lorlatra.router.routes;

import com.lorlatra.annotation.router.IRouterService;

public class DBTRouter$$Router$$weltaria_feedback implements IRouterService {
    @Override
    public void loadInto() {
        // FeedBackProvider 的实现由反馈的 issue 补上
    }
}
