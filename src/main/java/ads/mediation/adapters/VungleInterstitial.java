/*
 * Interstitial adapter over the Vungle SDK. startRequestAd expects "appId,placementId", makes sure
 * the SDK is initialised, and loads that placement. Load and play callbacks both ignore events for
 * other placement ids. allowShow is cleared at request start, set on a successful load, and
 * consumed by the first onAdStart, which ties one show notification to each load. startShowAd
 * plays on the UI thread, and only when the SDK reports the placement as playable.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.DebugPanel;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import ads.listener.InterstitialEventListener;
import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;

public class VungleInterstitial extends BaseInterstitialAdapter {

	private String placementId = null;
	private boolean allowShow = false;
	public final static int ADPLAT_ID = 111;

	public VungleInterstitial(Context context, InterstitialConfig interstitialConfig, PlatDistribConfig adConfig, InterstitialEventListener listener) {
		super(context, interstitialConfig, adConfig, listener);
	}

	private void log(String str){
		String logStr = adPlatConfig.platId + "------Vungle Interstitial " + str;
		DebugPanel.LogDByDebug(logStr);
	}
	
	@Override
	public boolean isLoaded(){
		return Vungle.canPlayAd(placementId);
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
	}

	@Override
	public void requestTimeOut(){
		log(" requestTimeOut 超时");
	}
	
	@Override
	public boolean startRequestAd(){
		String appId;
		String adsIdStr = adPlatConfig.adIdVals;
		// E.g. "app1,plc1" gives appId "app1" and placementId "plc1"; a single value such as
		// "app1" fails, and values after the second are ignored.
		String[] ads = adsIdStr.split(",");
		if(ads.length < 2) {
			return false;
		}
		appId = ads[0];
		placementId = ads[1];
		log("广告开始 appId："+appId +" placementId:"+placementId);
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
			log("ID 填写异常");
			return false;
		}
		if(ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		// When the SDK is not yet initialised, this starts initialisation and reports the request
		// as not started; a later request can load once init completes.
		if (!VungleInitManager.getInstance().isInit()) {
			VungleInitManager.getInstance().initSDK(ctx, appId, null,null);
			return false;
		}

		// Cleared first so that a load from an earlier request cannot let a later start trigger
		// notifyShowAd.
		allowShow = false;
		Vungle.loadAd(placementId, new LoadAdCallback(){
			@Override
			public void onAdLoad(String id) {
				// Events for other placements are dropped so that only this adapter's placement
				// drives its listener.
				if (placementId.equals(id) == false){
					return;
				}
				log("onAdLoad 广告加载成功:"+id);
				allowShow = true;
				notifyRequestAdSuccess();
			}

			@Override
			public void onError(String id, VungleException exception) {
				if (placementId.equals(id) == false){
					return;
				}
				log("onError 广告加载失败:"+id+" " +exception.getLocalizedMessage());
				notifyRequestAdFail(exception.getLocalizedMessage());
			}
			
		});
		return true;
	}

	@Override
	public void startShowAd(){
		log( " startShowAd");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// When the placement is not playable, the method ends without notifying the
				// listener.
				if (Vungle.canPlayAd(placementId)) {
					Vungle.playAd(placementId, null, new PlayAdCallback() {
						@Override
						public void onAdStart(String placementReferenceId) {
							if (placementId.equals(placementReferenceId) == false){
								return;
							}
							// The flag is reset after the first start, so repeated start events
							// for the same load notify only once.
							if(allowShow){
								log("onAdStart 展示广告:"+placementReferenceId);
								notifyShowAd();
								allowShow = false;
							}
						}
	
						@Override
						public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
							log("onAdEnd:"+placementReferenceId +" wasSuccessfulView:"+wasSuccessfulView +" wasCallToActionClicked:"+wasCallToActionClicked);
						}
	
						@Override
						public void onAdEnd(String placementReferenceId) {
							if(placementId.equals(placementReferenceId) == false) {
								return;
							}
							log("onAdEnd 关闭广告:"+placementReferenceId);
							notifyCloseAd();
						}
	
						@Override
						public void onAdClick(String placementReferenceId) {
							if(placementId.equals(placementReferenceId) == false) {
								return;
							}
							log("onAdClick 点击广告:"+placementReferenceId);
							notifyClickAd();
						}
	
						@Override
						public void onAdRewarded(String placementReferenceId) {
							log("onAdRewarded:"+placementReferenceId);
						}
	
						@Override
						public void onAdLeftApplication(String placementReferenceId) {
							log("onAdLeftApplication:"+placementReferenceId);
						}
	
						@Override
						public void creativeId(String creativeId) {
	
						}
	
						@Override
						public void onAdViewed(String placementReferenceId) {
							log("onAdViewed:"+placementReferenceId);
						}
	
						@Override
						public void onError(String placementReferenceId, VungleException exception) {
							if(placementId.equals(placementReferenceId) == false) {
								return;
							}
							log("onError:"+placementReferenceId);
							notifyCloseAd();
						}
					});
				}
			}
		});
	}
}
