/*
 * Takes the Vungle app id for SDK init from the first comma field of adIdVals. checkNeedInit
 * matches platform 111 for distribution configs and 790 for bid configs. initSplashApp matches 111
 * and initialises immediately. needInit lets only the first matching call take effect.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;

public class VungleSdkInitializer extends DAUAdsApp {

	private static final String TAG = "VungleApp ";
	private String appId;

	@Override
	public void checkNeedInit(Application application, int platId, PlatDistribConfig adPlatFormConfig) {
		if (needInit) {
			return;
		}
		if (platId == 111) {
			String appKey = adPlatFormConfig.adIdVals;
			String[] adIds = appKey.split(",");
			appId= adIds[0];
			needInit = true;
		}
	}

	@Override	
	public void checkNeedInit(Application application, int platId, BidPlatformConfig adPlatFormConfig) {
		if (needInit) {
			return;
		}
		if (platId == 790) {
			String appKey = adPlatFormConfig.adIdVals;
			String[] adIds = appKey.split(",");
			appId= adIds[0];
			needInit = true;
		}
	}

	@Override
	public void initSDK(Context context) {
		DebugPanel.LogDByDebug(TAG +" initSDK ");
		VungleInitManager.getInstance().initSDK(context, appId, null,null);
	}

	@Override
	public void initSplashApp(Application application, PlatDistribConfig adPlatFormConfig, int platForm) {
		if (needInit) {
			return;
		}
		if (platForm == 111) {
			String appKey = adPlatFormConfig.adIdVals;
			String[] adIds = appKey.split(",");
			appId= adIds[0];
			// Unlike checkNeedInit, an empty first field leaves needInit false, so a later call
			// can still supply the id.
			if(TextUtils.isEmpty(appId)){
				return;
			}
			needInit = true;
			initSDK(application);
		}
	}
}
