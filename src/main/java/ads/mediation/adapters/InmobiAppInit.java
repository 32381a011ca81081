/*
 * Captures an InMobi account id from the first comma-separated config value when the platform id
 * matches, and hands it to InmobiInitManager in initSDK. Both checkNeedInit overloads share
 * needInit, so whichever matches first fixes the account, and later calls return at once.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;

import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;

public class InmobiAppInit extends DAUAdsApp {

    private static String TAG = "InmobiApp";
    private String account;

    @Override
    public void initSDK(Context ctx) {
        DebugPanel.LogDByDebug(TAG + " initSDK ");
        InmobiInitManager.getInstance().initSDK(ctx,account,null,null);
    }

    @Override
    public void checkNeedInit(Application application, int platId, PlatDistribConfig adPlatConfig) {

        if (needInit) {
            return;
        }
        if (platId == 106 || platId == 107) {
            // split always yields at least one element, so index 0 exists even without a comma;
            // e.g. "abc,x" gives account "abc".
            account = adPlatConfig.adIdVals.split(",")[0];
            needInit = true;
        }
    }

    @Override
    public void checkNeedInit(Application application, int platId, BidPlatformConfig bidPlatformConfig) {
        if (needInit) {
            return;
        }
        if (platId == 850) {
            account = bidPlatformConfig.adIdVals.split(",")[0];
            needInit = true;
        }
    }

    @Override
    public boolean isWhiteListPlat() {
        return true;
    }
}
