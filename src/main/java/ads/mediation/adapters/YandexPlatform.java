/*
 * Yandex platform entry that reports itself as white-listed, starts its SDK through
 * YandexInitManager, and decides whether initialisation is needed from the A/B test status.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;

import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;

/**
 * <pre>
 *     desc   : Yandex平台
 *
 * </pre>
 */
public class YandexPlatform extends DAUAdsApp {
	private static String TAG  = "YandexApp";
	@Override
	public void initSDK(Context context) {
		DebugPanel.LogDByDebug(TAG +" initSDK ");
		YandexInitManager.getInstance().initSDK(context, null);
	}

	@Override
	public void checkNeedInit(Application application, int abtestStatus, PlatDistribConfig
			platConf) {
		if (needInit) {
			return;
		}
		// needInit becomes true only for an abtestStatus of 844 and, once set, is never cleared
		// here; the bidding overload leaves it untouched.
		if (abtestStatus==844) {
			needInit = true;
		}
	}

	@Override
	public void checkNeedInit(Application application, int abtestStatus,
			BidPlatformConfig bidConf) {
	}

	@Override
	public boolean isWhiteListPlat() {
		return true;
	}

}
