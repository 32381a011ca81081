/*
 * Banner adapter for the Five ad SDK. startRequestAd reads the app id and placement id from
 * adIdVals. If the SDK is not yet initialised, it starts init and returns false. Otherwise
 * loadBanner builds a custom layout and loads it asynchronously. On load, the adapter reports
 * success, attaches the view event listener and adds the layout to the root view. View events map
 * to click, show-error and close notifications. A timeout calls finish, which removes the layout
 * through onFinishClearCache.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.elvovia.ad.FiveAdCustomLayout;
import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.FiveAdInterface;
import com.elvovia.ad.FiveAdLoadListener;
import com.elvovia.ad.FiveAdViewEventListener;
import com.weltaria.common.utils.CommonUtil;
import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;
import ads.listener.BannerAdapterListener;

public class LineBannerAdapter extends AbstractBannerAdapter {
	public final static int ADPLAT_ID = 141;
	private static final int BANNER_DEFAULT_WIDTH = 320;
	private final static String TAG = "------Line Banner ";
	FiveAdCustomLayout adLayout;
	private String mPid;

	public LineBannerAdapter(ViewGroup rootView, Context context, BannerConfig adzConfig, PlatDistribConfig adPlatConfig, BannerAdapterListener listener) {
		super(rootView, context, adzConfig, adPlatConfig, listener);
	}

	private void loadBanner() {
		log("loadBanner");
		int widthPixels = CommonUtil.dip2px(ctx, 320);
		adLayout = new FiveAdCustomLayout(ctx, mPid, widthPixels);
		adLayout.setLoadListener(new FiveAdLoadListener() {
			@Override
			public void onFiveAdLoad(@NonNull FiveAdInterface fiveAd) {
				// Load results that arrive after a timeout, or after the activity has started
				// finishing, are ignored so a late banner is never attached. The cast requires ctx
				// to be an Activity.
				if (isTimeOut){
					return;
				}
				if (ctx == null || ((Activity) ctx).isFinishing()) {
					return;
				}
				log("onFiveAdLoad");
				if (adLayout==null){
					notifyRequestAdFail("mFiveAdCustomLayout is null");
					return;
				}
				// Success is reported before the view listener is set and the layout is added to
				// the root view.
				notifyRequestAdSuccess();
				adLayout.setViewEventListener(mFiveAdViewEventListener);

				addAdView(adLayout);
			}

			@Override
			public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAd, @NonNull FiveAdErrorCode errorCode) {
				log("onFiveAdLoadError: " + errorCode);
				notifyRequestAdFail(errorCode.toString());
			}
		});
		adLayout.loadAdAsync();
	}

	private FiveAdViewEventListener mFiveAdViewEventListener = new FiveAdViewEventListener() {
		@Override
		public void onFiveAdClick(@androidx.annotation.NonNull FiveAdInterface fiveAd) {
			log("onFiveAdClick");
			notifyClickAd();
		}

		@Override
		public void onFiveAdImpression(@androidx.annotation.NonNull FiveAdInterface fiveAd) {
			log("onFiveAdImpression");
		}

		@Override
		public void onFiveAdViewThrough(@androidx.annotation.NonNull FiveAdInterface fiveAd) {

		}

		@Override
		public void onFiveAdViewError(@androidx.annotation.NonNull FiveAdInterface fiveAd, @androidx.annotation.NonNull FiveAdErrorCode errorCode) {
			log("onFiveAdViewError: " + errorCode);
			// A view error is reported and then treated as a close, so the listener learns the
			// banner is gone.
			notifyShowAdError(errorCode.value,"展示错误");
			notifyCloseAd();
		}

		@Override
		public void onFiveAdClose(@androidx.annotation.NonNull FiveAdInterface fiveAd) {
			log("onFiveAdClose");
			notifyCloseAd();
		}

		@Override
		public void onFiveAdReplay(@androidx.annotation.NonNull FiveAdInterface fiveAd) {

		}

		@Override
		public void onFiveAdStart(@androidx.annotation.NonNull FiveAdInterface fiveAd) {

		}

		@Override
		public void onFiveAdStall(@androidx.annotation.NonNull FiveAdInterface fiveAd) {

		}

		@Override
		public void onFiveAdResume(@androidx.annotation.NonNull FiveAdInterface fiveAd) {

		}

		@Override
		public void onFiveAdPause(@androidx.annotation.NonNull FiveAdInterface fiveAd) {

		}

		@Override
		public void onFiveAdRecover(@androidx.annotation.NonNull FiveAdInterface fiveAd) {

		}
	};

	private void log(String log){
		DebugPanel.LogDByDebug(adPlatConfig.platId+TAG + log);
	}

	@Override
	public void onFinishClearCache() {
		// The layout is detached and dropped only while the activity is alive. If the activity is
		// finishing, adLayout is left as it is.
		if (ctx != null && !((Activity) ctx).isFinishing()) {
			log("onFinishClearCache");
			if (rootView!=null){
				rootView.removeView(adLayout);
			}
			adLayout = null;
		}
	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut 请求超时");
		// finish clears the layout through onFinishClearCache, then nulls the listener, root view
		// and ctx.
		finish();
	}

	@Override
	public boolean startRequestAd() {
		if (ctx != null && !((Activity) ctx).isFinishing()){
			log(" 广告开始");
			String appKey = adPlatConfig.adIdVals;
			// For "a,b", appId is "a" and mPid is "b", and any fields after the second are
			// ignored. For "a," the trailing empty field is dropped by split, so the length is 1
			// and the request is rejected.
			String[] pidAdIds = appKey.split(",");
			if (pidAdIds.length < 2) {
				log("参数配置错误");
				return false;
			}
			String appId = pidAdIds[0];
			mPid = pidAdIds[1];

			log("appid : " + appId);
			log(" pid : " + mPid);

			if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
				log("参数配置错误");
				return false;
			}

			// The first request made while the SDK is uninitialised only starts init and returns
			// false, so handle stops the timer. Loading happens on a later request.
			if (!LineInitManager.getInstance().isInit()){
				LineInitManager.getInstance().initSDK(ctx,appId,null);
				return false;
			}
			loadBanner();
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {


	}
}
