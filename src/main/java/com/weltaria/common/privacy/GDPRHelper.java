package com.weltaria.common.privacy;

import android.app.Activity;
import android.content.Context;

import com.lorlatra.annotation.router.DBTRouter;
import com.weltaria.common.managers.NewGDPRDelegate;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.route.privacy.GDPRProvider;

/**
 * GDPR：通过 DBTRouter 调用 GDPRProvider
 */
public class GDPRHelper {
    private static final String TAG = "GDPRHelper";

    /**
     * 启动页展示GDPR弹窗；没有GDPR模块时回调失败（0）
     */
    public static void showGDPR(Activity act, NewGDPRDelegate delegate) {
        GDPRProvider provider = DBTRouter.getInstance().getSingleProvider(GDPRProvider.class);
        if (provider == null) {
            LogUtils.d(TAG, "没有GDPR模块");
            delegate.onComplete(0, 0, "no GDPR provider");
            return;
        }
        provider.showGDPRInLauncher(act, delegate);
    }

    /**
     * GDPR之后是否可以初始化受限制的功能（可以收集数据时）
     */
    public static boolean shouldInitLimitation(Context context) {
        GDPRProvider provider = DBTRouter.getInstance().getSingleProvider(GDPRProvider.class);
        return provider != null && provider.canCollectDataInEEA(context);
    }
}
