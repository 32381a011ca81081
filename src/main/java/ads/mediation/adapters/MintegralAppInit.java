/*
 * Prepares Mintegral for start-up initialization by taking an app id and key from either a
 * distribution config (platforms 661, 804 or 821) or a bid config (platform 789). It then sets
 * needInit so that initSDK hands both values to MintegralInitManager.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;

import com.ads.utils.DebugPanel;

import ad.config.model.BidPlatformConfig;
import ad.config.model.PlatDistribConfig;

/**
 * 应用初始化接入Mintegral
 */
public class MintegralAppInit extends DAUAdsApp {

    private String appid;
    private String appkey;
    private static String TAG ="MintegralApp";

    @Override
    public void checkNeedInit(Application application, int adplat_id, PlatDistribConfig adConfig) {
        if (needInit) {
            return;
        }

        // adIdVals must hold at least two comma-separated values, for example "A,B" gives appid A
        // and appkey B; a single value throws ArrayIndexOutOfBoundsException.
        if (adplat_id == 661 || adplat_id == 804 || adplat_id == 821) {
            String[] ids = adConfig.adIdVals.split(",");
            appid = ids[0];
            appkey = ids[1];
            needInit = true;
        }
    }

    @Override
    public void initSDK(Context ctx) {
        DebugPanel.LogDByDebug(TAG + " initSDK ");
        MintegralInitManager.getInstance().initSDK(ctx, null, appid, appkey, null);
    }

    @Override
    public void checkNeedInit(Application application, int adplat_id, BidPlatformConfig adConfig) {
        // needInit is shared by both overloads, so whichever config type matches first supplies
        // the ids.
        if (needInit) {
            return;
        }

        if (adplat_id == 789) {
            String[] ids = adConfig.adIdVals.split(",");
            appid = ids[0];
            appkey = ids[1];
            needInit = true;
        }
    }
}
