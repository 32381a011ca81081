/*
 * Reads the Fyber app id from the platform config and passes it to the Fyber init manager when the
 * SDK is started. checkNeedInit must run before initSDK, or appid is still null when initSDK hands
 * it over.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;
import com.ads.utils.DebugPanel;

public class FyberInitAdapter extends DAUAdsApp {

    //TAG
    private static String TAG = "FyberApp";

    private String appid;

    @Override
    public void checkNeedInit(Application application, int adplatId, PlatDistribConfig adPlatConfig) {

        // Once needInit is set, later calls return at once, so the first config for platform 678
        // fixes appid.
        if (needInit) {
            return;
        }
        switch (adplatId) {
            case 678:
                String[] splitValue= adPlatConfig.adIdVals.split(",");
                // With fewer than two comma-separated parts, appid stays unset, yet needInit is
                // still set true below.
                if (splitValue.length >= 2) {
                    appid = splitValue[0];
                }
                needInit = true;
                break;
        }
    }

    @Override
    public void initSDK(Context context) {

        DebugPanel.LogDByDebug(TAG + " initSDK ");

        FyberInitManager.getInstance().initSDK(context, appid, null);

    }

    @Override
    public void checkNeedInit(Application application, int adplatId, BidPlatformConfig bidPlatformConfig) {

    }
}
