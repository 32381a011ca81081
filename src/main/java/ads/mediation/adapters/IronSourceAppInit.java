/*
 * Prepares IronSource for start-up initialization: checkNeedInit takes the app key from the first
 * comma-separated value of a platform-647 distribution config and sets needInit, and initSDK later
 * passes that key to IronSourceInitManager. Bid-platform configs are ignored.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;

import com.ads.utils.DebugPanel;

import ad.config.model.BidPlatformConfig;
import ad.config.model.PlatDistribConfig;

/**
 * 应用初始化接入Ironsource
 */
public class IronSourceAppInit extends DAUAdsApp {

    private static String TAG = "IronsourceApp";
    private String appkey;

    @Override
    public void checkNeedInit(Application application, int adplat_id, PlatDistribConfig adConfig) {
        // Once a key has been captured, later configs are skipped, so the first matching config
        // wins.
        if (needInit) {
            return;
        }

        if (adplat_id == 647) {
            String[] ids = adConfig.adIdVals.split(",");
            appkey = ids[0];
            needInit = true;
        }
    }

    @Override
    public void initSDK(Context ctx) {
        DebugPanel.LogDByDebug(TAG + " initSDK ");
        IronSourceInitManager.getInstance().initSDK(ctx, appkey, null);
    }

    @Override
    public void checkNeedInit(Application application, int adplat_id, BidPlatformConfig adConfig) {

    }
}
