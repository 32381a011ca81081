package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;

import com.ads.utils.DebugPanel;

import ads.sdk.config.AdPlatConfig;
import ad.config.model.BidPlatformConfig;

/**
 * <pre>
 *     desc   : Yandex平台
 *
 * </pre>
 */
public class YandexPlatform extends PlatformAdapter {
	private static String TAG  = "YandexApp";
	@Override
	public void initSDK(Context context) {
		DebugPanel.LogDByDebug(TAG +" initSDK ");
		YandexInitManager.getInstance().initSDK(context, null);
	}

	@Override
	public void checkNeedInit(Application application, int abtestStatus, AdPlatConfig
			platConf) {
		if (needInit) {
			return;
		}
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
