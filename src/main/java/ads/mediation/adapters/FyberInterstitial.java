/*
 * Runs a Fyber Inneractive interstitial through the base adapter. startRequestAd reads an app id
 * and spot id from the config and starts SDK init if needed. It then builds a fresh ad spot with a
 * full-screen controller and requests an ad. The shared requestListener reports load results, and
 * startShowAd attaches the event and video listeners just before showing, so impression, click and
 * close events reach the base class; onFinishClearCache destroys the spot.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveMediationName;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;
import com.ads.utils.DebugPanel;

import ads.listener.InterstitialEventListener;
import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;

public class FyberInterstitial extends BaseInterstitialAdapter {
	/**
	 * The current ad spot; it is replaced on each request and destroyed both on replacement and on
	 * cache clear.
	 */
	private InneractiveAdSpot mInterstitialSpot;
	public static final int ADPLAT_ID = 678;

	public FyberInterstitial(Context context, InterstitialConfig interstitialConfig, PlatDistribConfig adConfig, InterstitialEventListener listener) {
		super(context, interstitialConfig, adConfig, listener);
	}

	private void log(String str) {
		DebugPanel.LogDByDebug(adPlatConfig.platId + "------Fyber Interstitial " + str);
	}

	@Override
	public boolean isLoaded() {
		return mInterstitialSpot != null && mInterstitialSpot.isReady();
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		if (mInterstitialSpot != null) {
			mInterstitialSpot.destroy();
			mInterstitialSpot = null;
		}
	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
		finish();
	}

	@Override
	public boolean startRequestAd() {
		log( " startRequestAd 广告开始");
		String appId;
		String adid;
		String adsIdStr = adPlatConfig.adIdVals;
		// The config must hold "appId,spotId", so "123,456" gives appId "123" and adid "456".
		// "123," splits to one entry because trailing empty strings are dropped, and the request
		// fails.
		String[] ads = adsIdStr.split(",");
		if (ads.length < 2) {
			return false;
		}
		appId = ads[0];
		adid = ads[1];
		log("pid : " + adid);
		if (TextUtils.isEmpty(appId) || adid == null) {
			return false;
		}

		// ctx must be an Activity, as it is cast here and when showing.
		if(ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		// Without an initialized SDK this only starts initialization with the app id and reports
		// failure, so a later request is needed.
		if (!FyberInitManager.getInstance().isInit()) {
			FyberInitManager.getInstance().initSDK(ctx, appId, null);
			return false;
		}
		log("start request");
		// The old spot is destroyed before the field is overwritten with a new one.
		if (mInterstitialSpot != null) {
			mInterstitialSpot.destroy();
		}
		mInterstitialSpot = InneractiveAdSpotManager.get().createSpot();
		mInterstitialSpot.setMediationName(InneractiveMediationName.OTHER);
		InneractiveFullscreenUnitController controller = new InneractiveFullscreenUnitController();
		// startShowAd later casts the selected unit controller to this full-screen type.
		mInterstitialSpot.addUnitController(controller);

		InneractiveAdRequest request = new InneractiveAdRequest(adid);

		// Setting the Request Listener to the interstitial Spot
		mInterstitialSpot.setRequestListener(requestListener);
		mInterstitialSpot.requestAd(request);
		log("return true");
		return true;
	}

	/**
	 *  展示广告时调用的方法
	 */
	@Override
	public void startShowAd() {
		log( " startShowAd");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked on the UI thread since the spot may have been destroyed or replaced
				// after the call was posted.
				if (mInterstitialSpot != null && mInterstitialSpot.isReady()) {
					InneractiveFullscreenUnitController selectedUnitController = (InneractiveFullscreenUnitController) mInterstitialSpot
							.getSelectedUnitController();
					// Listeners are attached at show time, on whichever controller the spot
					// selected for the loaded ad.
					selectedUnitController.setEventsListener(eventsListener);

					// Add a video content controller with a listener to track the video events.
					InneractiveFullscreenVideoContentController videoController = new InneractiveFullscreenVideoContentController();
					videoController.setEventsListener(videoContentListener);
					selectedUnitController.addContentController(videoController);

					// Using the Activity Context to show the ad
					selectedUnitController.show((Activity) ctx);
				} else {
					log("The Interstitial ad is not ready yet.");
				}
			}
		});
	}

	private InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
		@Override
		public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
			// Success from a spot other than the current one, such as one replaced by a newer
			// request, is ignored.
			if (inneractiveAdSpot != mInterstitialSpot) {
				return;
			}
			log("Interstitial loaded successfully!");
			notifyRequestAdSuccess();
		}

		@Override
		public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
			// Connection errors and timeouts, no fill, and any other code each get a distinct
			// failure message.
			if (inneractiveErrorCode == InneractiveErrorCode.CONNECTION_ERROR
					|| inneractiveErrorCode == InneractiveErrorCode.CONNECTION_TIMEOUT) {
				notifyRequestAdFail(" net error 网络错误");
			} else if (inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
				notifyRequestAdFail(" InneractiveErrorCode.NO_FILL");
			} else {
				notifyRequestAdFail(" error：" + inneractiveErrorCode);
			}
		}
	};

	private InneractiveFullscreenAdEventsListener eventsListener = new InneractiveFullscreenAdEventsListener() {

		@Override
		public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
			log("onAdClicked");
			notifyClickAd();

		}

		// Dismissal and display errors both report a close to the base class.
		@Override
		public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
			log("onAdDismissed");
			notifyCloseAd();

		}

		@Override
		public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
			log("onAdEnteredErrorState");
			notifyCloseAd();

		}

		// The impression callback, not the show call, is what reports the ad as shown.
		@Override
		public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
			log("onAdImpression");
			notifyShowAd();

		}

		@Override
		public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
			log("onAdWillCloseInternalBrowser");

		}

		@Override
		public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
			log("onAdWillOpenExternalApp");
		}

	};

	/**
	 * Video events are only logged; they do not change the adapter's state.
	 */
	private VideoContentListener videoContentListener = new VideoContentListener() {

		@Override
		public void onCompleted() {
			log("Interstitial: Got video content completed event");
		}

		@Override
		public void onProgress(int i, int i1) {

		}

		@Override
		public void onPlayerError() {
			log("Interstitial: Got video content play error event");
		}
	};
}
