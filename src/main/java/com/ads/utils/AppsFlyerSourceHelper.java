package com.ads.utils;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.AppIdHelper;

/**
 * 买量来源（AppsFlyer 归因的媒体来源），随广告配置请求上传。
 */
public class AppsFlyerSourceHelper {
    private static volatile AppsFlyerSourceHelper instance;
    private SuccessListener successListener;
    private boolean serverSwitch = false;

    public interface SuccessListener {
        void onSuccess();
    }

    public static AppsFlyerSourceHelper getInstance() {
        if (instance == null) {
            synchronized (AppsFlyerSourceHelper.class) {
                if (instance == null) {
                    instance = new AppsFlyerSourceHelper();
                }
            }
        }
        return instance;
    }

    /** 媒体来源，没有归因数据时为空 */
    public String getAppsFlyerData() {
        if (UserAppHelper.curApp() == null) {
            return "";
        }
        return AppIdHelper.getMedia(UserAppHelper.curApp());
    }

    /** 归因数据返回后的回调 */
    public void setRequestSuccessListener(SuccessListener listener) {
        successListener = listener;
    }

    /** 服务端买量来源规则开关 */
    public void setServerSwitch(boolean open) {
        serverSwitch = open;
        DebugPanel.LogDByDebug("AppsFlyerSourceHelper serverSwitch : " + serverSwitch);
    }
}
