/*
 * Captures the HyBid app token from platform config and passes it to HybidInitManager when asked
 * to initialize. Each checkNeedInit overload takes the first comma-separated id as the token, for
 * platform id 851 from bid config or 814 from distribution config. Each stops once needInit is
 * set, so the first match wins.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;

import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;

public class HybidAppInit extends DAUAdsApp {

    private static String TAG="HybidApp";

    private String appToken ;


    @Override
    public void initSDK(Context context) {
        DebugPanel.LogDByDebug(TAG+ " initSDK ");
        // appToken stays null if no checkNeedInit call matched.
        HybidInitManager.getInstance().initSDK(context,appToken,null);
    }

    @Override
    public void checkNeedInit(Application application, int adPlatId, BidPlatformConfig bidPlatformConfig) {
        if(needInit){
            return;
        }

        if(adPlatId == 851){
            appToken = bidPlatformConfig.adIdVals.split(",")[0];
            needInit = true;
        }
    }

    @Override
    public void checkNeedInit(Application application, int adPlatId, PlatDistribConfig adPlatConf) {
        if(needInit){
            return;
        }
         if(adPlatId == 814){
            appToken = adPlatConf.adIdVals.split(",")[0];
            needInit = true;
        }
    }

    @Override
    public boolean isWhiteListPlat() {
        return true;
    }
}
