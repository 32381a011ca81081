package com.weltaria.common.age;

import android.app.Activity;

import com.lorlatra.annotation.router.DBTRouter;
import com.weltaria.common.managers.ShowAgeCallBack;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.route.age.AgeProvider;

/**
 * 年龄弹窗：通过 DBTRouter 调用 AgeProvider，没有年龄模块时不展示
 */
public class AgeManager {
    private static final String TAG = "AgeManager";

    private static AgeProvider getProvider() {
        return DBTRouter.getInstance().getSingleProvider(AgeProvider.class);
    }

    /**
     * 有年龄模块、ageLine开关打开且本地记录可以展示时才需要展示
     */
    public static boolean needShowAge() {
        AgeProvider provider = getProvider();
        return provider != null && provider.getAgeVaule() && provider.canShowBySp();
    }

    public static void showAge(Activity activity, String scene, ShowAgeCallBack callBack) {
        AgeProvider provider = getProvider();
        if (provider == null) {
            LogUtils.d(TAG, "没有年龄模块，不展示年龄弹窗");
            callBack.ageFinish(true, true);
            return;
        }
        provider.showAge(activity, scene, callBack);
    }
}
