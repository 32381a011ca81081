/*
 * Decides from a platform id whether the AppLovin SDK needs starting, and for one splash case
 * starts it at once. Both checkNeedInit overloads set needInit when the id matches. Ids 760 and
 * 805 also set the mediation provider to "max" on the SDK instance. initSplashApp does the same
 * for 760 and then calls initSDK, which hands off to ApplovinInitManager. Once needInit is true,
 * every method here returns at once.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;

import com.ads.utils.DebugPanel;
import com.applovin.sdk.AppLovinSdk;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;

/**
 * AppLovin Application
 */
public class AppLovinAdapter extends DAUAdsApp {

    private final static String TAG = "ApplovinApp";


    @Override
    public void checkNeedInit(Application applicationParam, int platId, PlatDistribConfig adsDau) {

        // The first matching id wins, so later calls neither reset the flag nor set the provider
        // again.
        if (needInit) {
            return;
        }
        // 以下平台需要初始化 SDK
        if(platId == 657||platId==658||platId==659){
                needInit = true;
        }
        if (platId == 760 ) {
                needInit = true;
                // The provider is set here, before initSDK runs for this id.
                AppLovinSdk.getInstance(applicationParam).setMediationProvider("max");
        }

        if(platId == 805){
            needInit = true;
            AppLovinSdk.getInstance(applicationParam).setMediationProvider("max");
        }

    }

    @Override
    public void initSDK(Context contextParam) {
        DebugPanel.LogDByDebug(TAG + " initSDK ");
        // A null listener means no init callback comes back to this adapter.
        ApplovinInitManager.getInstance().initSDK(contextParam, null);
    }

    @Override
    public void initSplashApp(Application applicationParam, PlatDistribConfig adsDau, int platId) {
        if (needInit) {
            return;
        }
        // Only id 760 starts the SDK here; any other id leaves needInit unchanged.
        if (platId == 760) {
            needInit = true;
            AppLovinSdk.getInstance(applicationParam).setMediationProvider("max");
            initSDK(applicationParam);
        }
    }


    @Override
    public void checkNeedInit(Application applicationParam, int platId, BidPlatformConfig bidPlatformConfig) {
        if(needInit){
            return;
        }

        // The bidding overload only sets the flag for these ids and never sets a mediation
        // provider.
        if(platId==786 || platId==859||platId==145){
            needInit = true;
        }
    }
}
