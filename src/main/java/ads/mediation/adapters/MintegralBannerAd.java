/*
 * Loads a Mintegral MBBannerView and places it into rootView. startRequestAd parses
 * "appId,appKey,unitId" and asks MintegralInitManager to initialise. When init succeeds, loadAd
 * builds and sizes the view on the UI thread and starts the load. bannerAdListener reports load
 * results, clicks and closes to the base, and on success swaps the view into rootView on the UI
 * thread. onPause and onResume forward to the view, and onFinishClearCache releases it on the UI
 * thread.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ads.utils.DebugPanel;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CommonUtil;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;
import ads.listener.BannerAdapterListener;

public class MintegralBannerAd extends AbstractBannerAdapter{
	
	public final static int ADPLAT_ID=661;
	private MBBannerView mMBBannerView;
	/**
	 * Static, so it is shared by every instance; log() rewrites it with the current platId before
	 * each use.
	 */
	private static  String TAG = ADPLAT_ID+"------Mintegral Banner ";
	public MintegralBannerAd(ViewGroup viewgroup, Context context,
			BannerConfig adsConfig, PlatDistribConfig platConfig, BannerAdapterListener listener) {
		super(viewgroup, context, adsConfig, platConfig, listener);
	
	}


	private void loadAd(String unitId) {
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 1 when the screen is wider than tall (landscape), otherwise 0, which includes a
				// square screen.
				int  screenState = CommonUtil.getScreenWidth(UserAppHelper.curApp()) >
				CommonUtil.getScreenHeight(UserAppHelper.curApp()) ? 1 : 0;
				//定义Banner广告  
				mMBBannerView = new MBBannerView(ctx);
				RelativeLayout.LayoutParams bannerParams = null;
				// Landscape uses a fixed 320x50 dp box, and portrait fills the parent's width at
				// 56 dp high. In both cases the view is centred in its parent.
				if(screenState != 0){
					bannerParams = new RelativeLayout.LayoutParams(
							CommonUtil.dip2px(UserAppHelper.curApp(),320),
							CommonUtil.dip2px(UserAppHelper.curApp(),50));
				}else{
					bannerParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							CommonUtil.dip2px(UserAppHelper.curApp(),56));
				}
				bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
				mMBBannerView.setLayoutParams(bannerParams);
				
				// 横屏固定 320x50，竖屏宽度充满
				if(screenState != 0){
					mMBBannerView.init(new BannerSize(4,320,50),"",unitId);

				}else{
					// In portrait the requested size is the full screen width reported by
					// BaseActivityHelper by 56 dp converted to pixels.
					mMBBannerView.init(new BannerSize(5, 
							BaseActivityHelper.getScreenWidth(UserAppHelper.curApp()), 
							CommonUtil.dip2px(UserAppHelper.curApp(), 56)),"",unitId);
				}
				mMBBannerView.setAllowShowCloseBtn(false); // 关闭右上角的 X              
				mMBBannerView.setRefreshTime(0);// 不轮播
		        //回调广告事件
				 mMBBannerView.setBannerAdListener(bannerAdListener);   
				 //请求广告
				 mMBBannerView.load();   
			}
		});
	}

	private void log(String message) {
		TAG = adPlatConfig.platId+"------Mintegral Banner ";
		DebugPanel.LogDByDebug(TAG+message);
	}
	

	@Override
	public void onFinishClearCache() {
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		log(" onFinishClearCache");
		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mMBBannerView != null) {
					mMBBannerView.release();
				}
			}
		});
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut 请求超时");
		finish();
	}


	@Override
	public boolean startRequestAd() {
		log(" 广告开始");
		String adIdStr = adPlatConfig.adIdVals;	
		String [] adIdArray = adIdStr.split(",");
		// At least three entries are needed. appId and unitId must be non-empty, but appKey is not
		// checked.
		if(adIdArray == null || adIdArray.length < 3){
			return false;
		}
		String appId = adIdArray[0];
		String appKey = adIdArray[1];
		String unitId = adIdArray[2];
		log(" unitid: "+unitId);
		if(TextUtils.isEmpty(appId)
				|| TextUtils.isEmpty(unitId)){
			return false;
		}
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}	
		// Returns true as soon as init is requested, and the load result arrives later through
		// bannerAdListener. An init failure sends nothing to the base adapter.
		MintegralInitManager.getInstance().initSDK(ctx, null,  appId, appKey, new MintegralInitManager.InitListener() {
			
			@Override
			public void onInitSucceed() {
				loadAd(unitId);
			}
			
			@Override
			public void onInitFail() {
				
			}
		});
		
		
		return true;
	}
	
	BannerAdListener bannerAdListener = new BannerAdListener() {
		
		@Override
		public void showFullScreen(MBridgeIds arg0) {
			log("id: " + arg0 + " ==showFullScreen==");
		}
		
		@Override
		public void onLoadSuccessed(MBridgeIds arg0) {
			if (isTimeOut ) {
				return;
			}
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			log("id: " + arg0 + " onAdLoadSuccess 请求成功");
			// Success is reported before the view is attached; attaching is posted to the UI
			// thread.
			notifyRequestAdSuccess();
			((Activity) ctx).runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					try {
						if (rootView != null) {
							// remove all banner views
							rootView.removeAllViews();
							rootView.addView(mMBBannerView);
							notifyShowAd();
						}
						
					} catch (Exception e) {
						log("addView err:"+e);
					}
				}
			});
		}
		
		@Override
		public void onLoadFailed(MBridgeIds arg0, String arg1) {
			if (isTimeOut ) {
				return;
			}
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			String msg = "id: " + arg0 + " onAdLoadFailed 请求失败  msg:" + arg1;
			log(msg);
			// The failure message includes the SDK's ids and its message text.
			notifyRequestAdFail(msg);
		}
		
		@Override
		public void onLogImpression(MBridgeIds arg0) {
			log("id: " + arg0 + " ==onLogImpression==");
		}
		
		@Override
		public void onLeaveApp(MBridgeIds arg0) {
			log("id: " + arg0 + " ==onLeaveApp==");
		}
		
		@Override
		public void onCloseBanner(MBridgeIds arg0) {
			log("id: " + arg0 + " onAdDismissed 关闭广告");
			notifyCloseAd();
		}
		
		@Override
		public void onClick(MBridgeIds arg0) {
			log("id: " + arg0 + " onAdClicked 点击广告");
			notifyClickAd();
		}
		
		@Override
		public void closeFullScreen(MBridgeIds arg0) {
			log("id: " + arg0 + " ==closeFullScreen==");
		}
	};



	@Override
	public void onPause() {
		// Lifecycle calls are forwarded only once loadAd has created the view.
		if(mMBBannerView != null){
			mMBBannerView.onPause();
		}
	}


	@Override
	public void onResume() {
		if(mMBBannerView != null){
			mMBBannerView.onResume();
		}
	}


}
