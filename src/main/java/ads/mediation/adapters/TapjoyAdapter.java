/*
 * Takes the Tapjoy SDK key from the first comma-separated field of a config whose platform id
 * matches (698 for distribution configs, 738 for bid configs). initSDK later hands that key to
 * TapjoyInitManager without a listener.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;

import ad.config.model.BidPlatformConfig;
import ad.config.model.PlatDistribConfig;

import com.ads.utils.DebugPanel;

public class TapjoyAdapter extends DAUAdsApp {

    private static String TAG = "TapjoyApp";

    private String sdkKey;

    @Override
    public void checkNeedInit(Application context, int platId, PlatDistribConfig configBean) {
        // Once a key is taken, needInit stays set and later configs are ignored, so the first
        // matching config of either kind wins.
        if (needInit) {
            return;
        }
        if (platId == 698) {
            sdkKey = configBean.adIdVals.split(",")[0];
            needInit = true;
        }
    }

    @Override
    public void initSDK(Context context) {
        DebugPanel.LogDByDebug(TAG + " initSDK ");
        TapjoyInitManager.getInstance().initSDK(context,sdkKey,null);
    }

	@Override
	public void checkNeedInit(Application context, int platId, BidPlatformConfig platformConfig) {
		if (needInit) {
            return;
        }
        if (platId == 738) {
            sdkKey = platformConfig.adIdVals.split(",")[0];
            needInit = true;
        }
	}
}
