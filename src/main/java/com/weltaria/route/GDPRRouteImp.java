package com.weltaria.route;

import android.content.Context;

import com.lorlatra.annotation.router.DBTRouter;
import com.weltaria.route.privacy.GDPRProvider;

/**
 * GDPR 路由的实现：广告层经这里向 GDPR 模块（GDPRProvider）询问用户所在地区与用户的选择
 */
public class GDPRRouteImp extends GDPRRoute {
    private static final GDPRRouteImp instance = new GDPRRouteImp();

    public static GDPRRouteImp getInstance() {
        return instance;
    }

    private GDPRProvider getProvider() {
        return DBTRouter.getInstance().getSingleProvider(GDPRProvider.class);
    }

    @Override
    public boolean isRequestLocationInEeaOrUnknown(Context context) {
        GDPRProvider provider = getProvider();
        return provider != null && provider.locationInEeaOrUnknown();
    }

    /** 欧洲经济区以外可以展示个性化广告；区内要用户同意过 GDPR */
    @Override
    public boolean isAllowShowPersonalAds(Context context) {
        GDPRProvider provider = getProvider();
        return provider != null && (!provider.locationInEeaOrUnknown() || provider.isAlreadyAgreedGDPR());
    }
}
