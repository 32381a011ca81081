/*
 * Marks the SDK as needing initialization when the distribution config names platform 726, and
 * starts that SDK through MyTargetInitManager with no listener. needInit works as a latch: nothing
 * here resets it once it is true, and the bid-config overload never changes it.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;

import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;

public class MyTargetAdsApp extends DAUAdsApp {
    private static final String TAG = "MytargetApp";

    @Override
    public void checkNeedInit(Application application, int adPlatform, PlatDistribConfig adConfig) {
        if (needInit) {
            return;
        }
        if (adPlatform == 726) {
            needInit = true;
        }
    }

    @Override
    public void checkNeedInit(Application v, int i, BidPlatformConfig bidConfig) {

    }

    @Override
    public void initSDK(Context ctx) {
        DebugPanel.LogDByDebug(TAG + " initSDK ");
        MyTargetInitManager.getInstance().initSDK(ctx, null);
    }
}
