/*
 * Supplies the SDK setup hooks that DAUAdsApp requires for this platform; initSDK and both
 * checkNeedInit overloads, for bidding and distribution configs, do nothing when called.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;

public class AdmobAppInitializer extends DAUAdsApp {
    private static String TAG = "AdmobApp";

    @Override
    public void initSDK(Context ctx) {

    }

    @Override
    public void checkNeedInit(Application context, int platId, BidPlatformConfig config) {

    }

    @Override
    public void checkNeedInit(Application context, int platId, PlatDistribConfig config) {

    }
}
