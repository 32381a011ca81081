/*
 * Reads the Chartboost app id and app signature from the first two comma-separated config values
 * when the platform id matches, and passes them to ChartboostInitManager when initSDK runs. Both
 * checkNeedInit overloads stop once needInit is true, so the first matching config fixes the
 * values, and initSDK must run after that match to see them.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;

import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;

public class ChartBoostAppInit extends DAUAdsApp {

    private static final String TAG = "ChartBoostApp";
    private String appid;
    private String appsign;

    @Override
    public void checkNeedInit(Application application, int platId, PlatDistribConfig cfg) {
        if (needInit) {
            return;
        }

        if (platId == 709) {
            String[] values = cfg.adIdVals.split(",");
            // With fewer than two values, the fields keep whatever they held before, yet needInit
            // is still set.
            if (values.length >= 2) {
                appid = values[0];
                appsign = values[1];
            }
            needInit = true;
        }
    }

    @Override
    public void checkNeedInit(Application application, int platId, BidPlatformConfig bidCfg) {
        if (needInit) {
            return;
        }

        if (platId == 128) {
            String[] values = bidCfg.adIdVals.split(",");
            if (values.length >= 2) {
                appid = values[0];
                appsign = values[1];
            }
            needInit = true;
        }
    }

    @Override
    public void initSDK(Context context) {
        DebugPanel.LogDByDebug(TAG + " initSDK ");
        ChartboostInitManager.getInstance().initSDK(context,appid,appsign,null);
    }
}
