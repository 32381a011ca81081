/*
 * Runs one Facebook banner request for the mediation layer and reports the outcome through the
 * base adapter's notify methods. startRequestAd checks a shared rotation flag, the config and SDK
 * readiness. It then builds an AdView inside a FrameLayout on the UI thread and hands the load to
 * a GdprManager task. The listener places the wrapper into rootView on load and clears the shared
 * flag on the first impression. onFinishClearCache detaches and destroys the view.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;

import ads.listener.BannerAdapterListener;
import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;
import ads.config.holder.AdManager;

/**
 * banner管理类
 * 
 */
public class FacebookBanner extends AbstractBannerAdapter {
	public static final int ADPLAT_ID = 664;	
	//广告信息
	private AdView adView;
	/**
	 * Container that is actually attached to rootView; the AdView lives inside it, so removal in
	 * onFinishClearCache targets this view rather than adView.
	 */
	private FrameLayout mWrappedAdView;

	public FacebookBanner(ViewGroup parent, Context context, BannerConfig bannerConfig, PlatDistribConfig platConfig,
						  BannerAdapterListener callback) {
		super(parent, context, bannerConfig, platConfig, callback);
	}

	private void log(String msg) {
		msg = adPlatConfig.platId+"------"+"Facebook Banner " +msg;
		DebugPanel.LogDByDebug(msg);  
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		((Activity) ctx).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (rootView != null) {  
					rootView.removeView(mWrappedAdView);
				}
				
				// Destroys the SDK view after detaching the wrapper; both steps run on the UI
				// thread because they touch views.
				if (adView != null) {
					adView.destroy();  
				}
			}
		});
		
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
		finish();
		// Set so the load and error callbacks below return early if the SDK answers after the
		// timeout.
		isTimeOut = true;

	}

	private AdListener adListener = new AdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {
				if (isTimeOut) {
					return;
				}
				
				if (ctx == null || ((Activity) ctx).isFinishing()) {
					return;
				}				
				log("onError:" + adError.getErrorMessage());
				notifyRequestAdFail(adError.getErrorMessage());
				
			}

			@Override
			public void onAdLoaded(Ad ad) {
				if (isTimeOut) {
					return;
				}
				
				if (ctx == null || ((Activity) ctx).isFinishing()) {
					return;
				}				
				log("onAdLoaded");
				notifyRequestAdSuccess();
				
				if (rootView != null) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					// Clears whatever banner the container held before, so only this ad remains
					// centred in it.
					rootView.removeAllViews();
					rootView.addView(mWrappedAdView, params);
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
				log("onAdClicked");	
				notifyClickAd();
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				log("onLoggingImpression");
				notifyShowAd();
				// Clearing this shared flag makes every later startRequestAd return false at its
				// first check while the flag stays false.
				AdManager.getInstance().fbBannerRota = false;
			}
	};

	@Override
	public boolean startRequestAd() {
		log(" 广告开始");

		if (!AdManager.getInstance().fbBannerRota) {
			log("已经展示过facebook waterfall banner");
			return false;
		}
		
		// Only the first comma-separated id is used; an empty adIdVals still yields one empty
		// element, which the isEmpty check below rejects.
		String[] ids = adPlatConfig.adIdVals.split(",");
		if (ids.length < 1) {
			return false;
		}
		final String adId = ids[0];
		if (TextUtils.isEmpty(adId) || ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		
		// When the SDK is not ready, this call starts initialisation and reports failure, so only
		// a later request can load.
		if (!FacebookInitManager.getInstance().isInit()) {
			FacebookInitManager.getInstance().initSDK(ctx, null, null, null);
			return false;
		}		
		((Activity) ctx).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				//获取Facebook标准横幅AdSize
				adView = new AdView(ctx, adId, AdSize.BANNER_HEIGHT_50);
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				mWrappedAdView = new FrameLayout(ctx);
				mWrappedAdView.addView(adView, params);
				// Only the load call is handed to GdprManager's task; the view creation above
				// stays on the UI thread.
				GdprManager.getInstance().startAsyncTask(new Runnable() {
					@Override
					public void run() {
						// send ad request
						if (adView != null) {
							adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
						}
					}
				});
			}
		});
		// True means a request was started; the result arrives later through adListener.
		return true;
	}
	
}
