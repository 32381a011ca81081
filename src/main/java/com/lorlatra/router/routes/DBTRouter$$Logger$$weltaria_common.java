package com.lorlatra.router.routes;

import com.lorlatra.annotation.router.IRouterService;

public class DBTRouter$$Logger$$weltaria_common implements IRouterService {
    @Override
    public void loadInto() {
        // 代码里还没有 @Logger 的 provider（weltaria_common）
    }
}
