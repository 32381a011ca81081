/*
 * Flags Audience Network for initialisation when platform id 664 is seen in a distribution config
 * or 737 in a bid config. initSDK starts the shared FacebookInitManager run with no mediation
 * service, placements or callback.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;

import ad.config.model.BidPlatformConfig;
import ad.config.model.PlatDistribConfig;
import com.ads.utils.DebugPanel;

public class FacebookPlatform extends DAUAdsApp {


    private static String TAG = "FacebookApp";
    @Override
    public void checkNeedInit(Application application, int adPlatId, PlatDistribConfig platconfig) {
        // Once needInit is set, later ids no longer change it.
        if (needInit) {
            return;
        }

        if (adPlatId == 664) {
            needInit = true;
        }
    }
    @Override
    public void initSDK(Context context) {
        DebugPanel.LogDByDebug(TAG + " initSDK ");
        FacebookInitManager.getInstance().initSDK(context, null, null, null);
    }
    @Override
    public void checkNeedInit(Application application, int adPlatId, BidPlatformConfig bidconfig) {
        if (needInit) {
            return;
        }

        if (adPlatId == 737) {
            needInit = true;
        }
    }
    @Override
    public boolean isWhiteListPlat() {
        return true;
    }
}
