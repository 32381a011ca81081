package com.weltaria.common.privacy;

import android.content.Context;

import com.lorlatra.annotation.router.DBTRouter;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.route.privacy.GDPRProvider;

/**
 * Application 阶段初始化GDPR模块
 */
public class GdprManager {
    private static final String TAG = "GdprManager";

    public static void init(Context context) {
        GDPRProvider provider = DBTRouter.getInstance().getSingleProvider(GDPRProvider.class);
        if (provider == null) {
            LogUtils.d(TAG, "没有GDPR模块，不初始化");
            return;
        }
        provider.init(context);
    }
}
