/*
 * Loads a banner through the Inneractive SDK and places it into the host's rootView.
 * startRequestAd parses the comma-separated ad ids and starts SDK init on first use. Once the SDK
 * is initialised, it creates a fresh ad spot with a view unit controller and sends a request that
 * answers through requestListener. On success that listener binds the ad into a new
 * RelativeLayout, reports success and, if the ad has a positive size, adds it centred in rootView
 * while mAdListener forwards clicks and closes. Both result callbacks drop the result if isTimeOut
 * is set or the Activity is finishing, and requestTimeOut calls finish().
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveMediationName;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.ads.utils.DebugPanel;
import com.weltaria.common.utils.CommonUtil;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;
import ads.listener.BannerAdapterListener;

public class FyberBannerAd extends AbstractBannerAdapter {
	// ads info
	public final static int ADPLAT_ID = 678;
	/**
	 * Placement id taken from the second ad-id entry by startRequestAd and passed to each
	 * InneractiveAdRequest.
	 */
	private String mPid = "";
	/**
	 * The spot of the latest request. Each request destroys it and replaces it, and success
	 * callbacks from any other spot are ignored.
	 */
	private InneractiveAdSpot mBannerSpot;

	public FyberBannerAd(ViewGroup viewgroup, Context context, BannerConfig adsConfig,
			PlatDistribConfig platConfig, BannerAdapterListener listener) {
		super(viewgroup, context, adsConfig, platConfig, listener);
	}

	private void log(String message) {
		String TAG = adPlatConfig.platId + "------Fyber Banner ";
		DebugPanel.LogDByDebug(TAG + message);
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		// Clears the adapter's references to both listener objects; the spot itself is not
		// destroyed here.
		if (mAdListener != null) {
			mAdListener = null;
		}
		if (requestListener != null) {
			
			requestListener = null;
		}
	}

	@Override
	public void onPause() {
		log("onPause");
		
	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
		finish();
	}

	@Override
	public void onResume() {
		log("onResume");
	}

	@Override
	public boolean startRequestAd() {
		log(" startRequestAd 广告开始");
		String adIdStr = adPlatConfig.adIdVals;	
		// adIdVals holds "appId,placementId", so "A,B" gives appid "A" and mPid "B". String.split
		// drops trailing empty entries, so "A," yields one element and the request fails.
		String [] adIdArray = adIdStr.split(",");
		if(adIdArray == null || adIdArray.length < 2){
			return false;
		}
		String appid = adIdArray[0];
		 mPid = adIdArray[1];
		log("pid : " + mPid);
		if (TextUtils.isEmpty(appid) || mPid == null) {
			return false;
		}
		// The cast assumes ctx is an Activity; a finishing Activity gets no new request.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		// The first call only starts SDK init and reports failure, so a later request proceeds
		// once isInit() is true.
		if (!FyberInitManager.getInstance().isInit()) {
			FyberInitManager.getInstance().initSDK(ctx, appid, null);
			return false;
		}
		log("start request");
		// Destroys the previous spot before creating a new one, so only one spot is live at a
		// time.
		if (mBannerSpot != null) {
			mBannerSpot.destroy();
		}
		mBannerSpot = InneractiveAdSpotManager.get().createSpot();
		mBannerSpot.setMediationName(InneractiveMediationName.OTHER);
		InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();
		mBannerSpot.addUnitController(controller);
	// 实例化实配请求对象
		InneractiveAdRequest request = new InneractiveAdRequest(mPid);
		//设置请求监听
		mBannerSpot.setRequestListener(requestListener);
		//发起请求
		mBannerSpot.requestAd(request);
		log("return true");
		return true;
	}

	/**
	 * Receives the load result for mBannerSpot. Timed-out or finishing-Activity cases return
	 * silently, and everything else becomes notifyRequestAdSuccess or notifyRequestAdFail.
	 */
	private InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
		@Override
		public void onInneractiveFailedAdRequest(
				InneractiveAdSpot inneractiveAdSpot,
				InneractiveErrorCode inneractiveErrorCode) {
			log("onInneractiveFailedAdRequest errorCode : "
					+ inneractiveErrorCode);
			if (isTimeOut) {
				return;
			}
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			//开发者根据不同失败类型做处理
			if(inneractiveErrorCode == InneractiveErrorCode.CONNECTION_ERROR || inneractiveErrorCode == InneractiveErrorCode.CONNECTION_TIMEOUT) {
				notifyRequestAdFail(" net error 网络错误");
			} else if(inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
				notifyRequestAdFail(" InneractiveErrorCode.NO_FILL");
			} else {
				notifyRequestAdFail(" error："+inneractiveErrorCode);
			}
		}

		@Override
		public void onInneractiveSuccessfulAdRequest(
				InneractiveAdSpot inneractiveAdSpot) {
			// A late answer from a spot that a newer request has replaced is dropped here.
			if (mBannerSpot == null || inneractiveAdSpot != mBannerSpot) {
				return;
			}
			if (isTimeOut) {
				return;
			}
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			log("onInneractiveSuccessfulAdRequest");
			RelativeLayout mBannerLayout = new RelativeLayout(ctx);
			RelativeLayout.LayoutParams layoutParams = null;
			//渲染广告并展示
			InneractiveAdViewUnitController mAdViewContentController = (InneractiveAdViewUnitController) mBannerSpot.getSelectedUnitController();
						
			//设置广告的回调监听器，InneractiveAdViewEventsListener是唯一的
			mAdViewContentController.setEventsListener(mAdListener);
			// bind 传入的view就是广告渲染的view
			mAdViewContentController.bindView(mBannerLayout);						
			//计算返回得广告大小
			float density = ctx.getResources().getDisplayMetrics().density;	
			// Converts the pixel content size to dp for the log only; for example, 960 px at
			// density 3.0 gives 320.
			final int fyberAdWidth = Math.round((float) mAdViewContentController.getAdContentWidth() / density);
			final int fyberAdHeight = Math.round((float) mAdViewContentController.getAdContentHeight() / density);
			String adSize = String.format("fyberAdWidth: %d fyberAdHeight: %d", fyberAdWidth, fyberAdHeight);
			log("fyber adSize: "+adSize);
			// Success is reported before the size check, so an ad with zero width or height counts
			// as loaded but is never added or shown.
			notifyRequestAdSuccess();
			if ((mAdViewContentController.getAdContentWidth() > 0)
					&& (mAdViewContentController.getAdContentHeight() > 0)) {
				if(rootView != null) {
					// The container is always 320x50 dp, horizontally centred, whatever size the
					// ad reports. It replaces any view already in rootView.
					layoutParams = new RelativeLayout.LayoutParams(
							CommonUtil.dip2px(ctx,320),
							CommonUtil.dip2px(ctx,50));
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					rootView.removeAllViews();
					rootView.addView(mBannerLayout, layoutParams);							
					notifyShowAd();
				}
			}
			
		}
	};
	
	 /**
	  * Set on the unit controller after each successful load. Only clicks and internal-browser
	  * closes reach the base adapter; the other events are logged.
	  */
	 private InneractiveAdViewEventsListener mAdListener = new InneractiveAdViewEventsListener() {
	        @Override
	        public void onAdImpression(InneractiveAdSpot adSpot) {
				log("onAdImpression");
	        	
	        }

	        @Override
	        public void onAdClicked(InneractiveAdSpot adSpot) {
				log("onAdClicked");
	            notifyClickAd();
	        }

	        @Override
	        public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
	        	log("onAdWillOpenExternalApp");

	        }

	        @Override
	        public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
	        	log("onAdWillCloseInternalBrowser");
	        	// Closing the ad's internal browser is reported as the banner being closed.
	        	notifyCloseAd();
	        }

	        @Override
	        public void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError error) {
	        	log("onAdEnteredErrorState");
	        }

	        @Override
	        public void onAdExpanded(InneractiveAdSpot adSpot) {
	        	log("onAdExpanded");
	        }

	        @Override
	        public void onAdResized(InneractiveAdSpot adSpot) {
	            //Fired after an ad has finished resizing
	        	log("onAdResized");
	        }

	        @Override
	        public void onAdCollapsed(InneractiveAdSpot adSpot) {
	            //fired once the ad has finished resizing back to its original size.
	        	log("onAdCollapsed");
	        }
	    };


}
