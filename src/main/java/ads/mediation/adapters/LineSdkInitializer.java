/*
 * Records the Line app id for SDK init at app start. For platform LineBannerAdapter.ADPLAT_ID,
 * either checkNeedInit overload takes the first comma field of adIdVals as sdkKey and sets
 * needInit. Once needInit is set, further calls return at once. initSDK passes sdkKey to
 * LineInitManager; if no call matched the platform, sdkKey is still null.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;

import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;

public class LineSdkInitializer extends DAUAdsApp {

	private static String TAG = "LineApp";
	private String sdkKey;

	@Override
	public void checkNeedInit(Application application, int platId, PlatDistribConfig adPlatFormConfig) {
		if (needInit){
			return ;
		}
		if (platId == LineBannerAdapter.ADPLAT_ID) {
			String appkey = adPlatFormConfig.adIdVals;
			String[] adIds = appkey.split(",");
			sdkKey = adIds[0];
			needInit=true;
		}

	}

	@Override
	public void checkNeedInit(Application application, int platId, BidPlatformConfig adPlatFormConfig) {
		if (needInit){
			return ;
		}
		if (platId == LineBannerAdapter.ADPLAT_ID) {
			String appkey = adPlatFormConfig.adIdVals;
			String[] adIds = appkey.split(",");
			sdkKey = adIds[0];
			needInit=true;
		}
	}

	@Override
	public boolean isWhiteListPlat() {
		return true;
	}

	@Override
	public void initSDK(Context context) {
		DebugPanel.LogDByDebug(TAG +" initSDK ");
		LineInitManager.getInstance().initSDK(context, sdkKey,null);
	}

}
