package com.weltaria.route;

import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.act.v2.launch.ActProvider;

/**
 * 启动页路由的实现：开屏广告结束时通知启动页的开屏任务，启动继续
 */
public class WelcomeActRouteImp extends WelcomeActRoute {
    private static final WelcomeActRouteImp instance = new WelcomeActRouteImp();

    public static WelcomeActRouteImp getInstance() {
        return instance;
    }

    @Override
    public void notifySplashTaskSuccess() {
        ActProvider act = ActManager.getInstance().getWelcomeAct();
        if (act instanceof WelcomeAct) {
            ((WelcomeAct) act).onSplashEnd();
        }
    }
}
