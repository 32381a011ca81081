/*
 * Records the Bigo app id from the configuration of platform 154 so that initSDK can start the
 * Bigo SDK with it. Once needInit is set, checkNeedInit returns at once, so only the first
 * matching configuration is used. appid stays null if that configuration had fewer than two
 * comma-separated entries. The bid-platform overload does nothing.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;

import ad.config.model.BidPlatformConfig;
import ad.config.model.PlatDistribConfig;
import com.ads.utils.DebugPanel;

public class BigoInitializer extends DAUAdsApp {
    private String appid;
    private static String TAG = "BigoApp";

    @Override
    public void checkNeedInit(Application applicationContext, int adPlatId, PlatDistribConfig adPlatConfig){
        if(needInit){
            return;
        }
        // 154 is the value of BigoBannerAdapter.ADPLAT_ID.
        if(adPlatId == 154){
            String adIdValue = adPlatConfig.adIdVals;
            String[] adIds = adIdValue.split(",");
            if(adIds.length >= 2){
                appid = adIds[0];
            }
            // needInit is set even when no app id could be taken from the configuration.
            needInit = true;
        }
    }

    @Override
    public void checkNeedInit(Application applicationContext, int adPlatId, BidPlatformConfig adPlatConfig){

    }

    @Override
    public void initSDK(Context context){
        DebugPanel.LogDByDebug( TAG + " initSDK ");
        BigoInitManager.getInstance().initSDK(context,appid,null);
    }
}
