/*
 * Takes the app id from the first matching platform config, guarded by the needInit flag, and
 * passes it to PangleInitManager when initSDK runs.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;

public class TtAdAppInitializer extends DAUAdsApp {

    private String appid;
    private static final String TAG = "TTAdApp";

    @Override
    public void checkNeedInit(Application context, int platId, BidPlatformConfig adPlatConfig) {
        // Once needInit is set, later configs are ignored, so the first matching config decides
        // the app id.
        if (needInit) {
            return;
        }

        if (platId == 818) {
            String[] adIdKeys = adPlatConfig.adIdVals.split(",");
            appid = adIdKeys[0];
            needInit = true;
        }
    }


    @Override
    public void checkNeedInit(Application context, int platId, PlatDistribConfig adPlatConfig) {
        if (needInit) {
            return;
        }

        if (platId == 681 || platId == 716 || platId == 649 || platId == 635) {
            String[] adIdKeys = adPlatConfig.adIdVals.split(",");
            appid = adIdKeys[0];
            needInit = true;
        }

    }

    @Override
    public void initSplashApp(Application context, PlatDistribConfig adPlatConfig, int platId) {
        // If a check method has already set needInit, splash setup returns here without
        // initializing the SDK.
        if (needInit) {
            return;
        }

        //闪屏校验
        if (platId == 635) {
            String[] adIdKeys = adPlatConfig.adIdVals.split(",");
            appid = adIdKeys[0];
            if(TextUtils.isEmpty(appid)){
                return;
            }

            needInit = true;
            initSDK(context);
        }
    }

    @Override
    public void initSDK(Context ctx) {
        DebugPanel.LogDByDebug(TAG + " initSDK ");

        // Uses the app id stored by an earlier check or splash call; before any of them, appid is
        // still null.
        PangleInitManager.getInstance().initSDK(ctx, appid, null);
    }

}
