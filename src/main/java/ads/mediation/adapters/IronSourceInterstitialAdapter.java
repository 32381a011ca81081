/*
 * Requests and shows an IronSource demand-only interstitial for one instance id. startRequestAd
 * takes an app key and instance id from config and starts the SDK through IronSourceInitManager if
 * needed. It then asks that manager to load with interstitialListener. The listener turns the SDK
 * callbacks into the base adapter's success, fail, show, click and close notifications. isLoaded
 * and startShowAd query IronSource by the instance id that the last request stored in mInstanceID.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;
import com.ads.utils.DebugPanel;

public class IronSourceInterstitialAdapter extends BaseInterstitialAdapter {

	//平台id
	public static final int ADPLAT_ID = 647;

	/**
	 * Set only by startRequestAd; before the first request it is null when isLoaded passes it to
	 * IronSource.
	 */
	private String mInstanceID;

	//------------------------------------------------------------------------------------------------
	//context находится в базовом классе

	public IronSourceInterstitialAdapter(Context context, InterstitialConfig factoryConf, PlatDistribConfig adPlatConf, InterstitialEventListener listener) {
		super(context, factoryConf, adPlatConf, listener);
	}

	/**
	 * 日志打印
	 * @param msg 内容
	 */
	private void log(String msg) {
		String tag = adPlatConfig.platId + "------Ironsource interstitial ";
		DebugPanel.LogDByDebug(tag + msg);
	}


	//-------------------------------------------------------------------------------------------------

	/**
	 * 广告是否准备好了
	 */
	@Override
	public boolean isLoaded() {
		//判断广告是否缓存完成
		return IronSource.isISDemandOnlyInterstitialReady(mInstanceID);
	}

	@Override
	public void requestTimeOut() {
		// Timeout is only logged; any pending load is left as is.
		log("requestTimeOut");
	}

	/**
	 * 广告缓存被清除时回调。
	 */
	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
    }
    
    IronSourceInitManager.IronSourceInterstitialListener interstitialListener = new IronSourceInitManager.IronSourceInterstitialListener() {
        /**
         * 插页广告缓存成功
         */
        public void onInterstitialAdReady(String instanceId) {
            log("onInterstitialAdReady:" + instanceId);
            //广告缓存成功
    		notifyRequestAdSuccess();
        }
        
        /**
         * 插页广告缓存失败
         */
        public void onInterstitialAdLoadFailed(String instanceId,IronSourceError error) {
            log("onInterstitialAdLoadFailed:" + instanceId + " error:" + error.getErrorMessage());
            //广告缓存失败
            notifyRequestAdFail(error.getErrorMessage());
        }
        
        //Invoked when the Interstitial Ad Unit has opened, and user left the application screen. This is the impression indication for the demand only Interstitial ad.
        public void onInterstitialAdOpened(String instanceId) {
        	log("onInterstitialAdOpened:" + instanceId);
            //广告展示
            notifyShowAd();
        }
        
        // Invoked when the ad fails to show.
        public void onInterstitialAdShowFailed(String instanceId,IronSourceError error) {
            // A failed show is reported as a close, not as a show error.
            log("onInterstitialAdShowFailed:" + instanceId + " error:" + error.getErrorMessage());
            
            //广告展示失败时调用
            //广告关闭
            notifyCloseAd();
        }
        
        // Invoked when end user clicked on the interstitial ad.
        public void onInterstitialAdClicked(String instanceId) {
        	log("onInterstitialAdClicked:" + instanceId);
     	    //广告点击
         	notifyClickAd();
        }
        
        // Invoked when the interstitial ad closed and the user returned to the application screen.
        public void onInterstitialAdClosed(String instanceId) {
        	log("onInterstitialAdClosed:" + instanceId);
            //广告关闭
            notifyCloseAd();
        }
        
        // Show failures reported through this callback are ignored.
        public void onAdFailedToShow(int code, String msg) {
        }
        
		@Override
		public void onAdFailedToLoad(int code, String msg) {
			notifyRequestAdFail(msg);
		}
    };

	/**
	 * 广告请求时回调，在这里加载广告数据
	 */
	@Override
	public boolean startRequestAd()
	{

		//获取配置ID
		String[] splitValue = this.adPlatConfig.adIdVals.split(",");
		// Example: "key,inst" gives app key "key" and instance "inst"; extra parts are ignored.
		if (splitValue.length < 2) {
			return false;
		}
		String appKey = splitValue[0];
		mInstanceID = splitValue[1];
		log("广告开始 pid : " + mInstanceID);

		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(mInstanceID)) {
			return false;
		}

		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}

		// Without init this starts the SDK with the app key and fails this request, so a later
		// request is needed to load.
		if (IronSourceInitManager.getInstance().isInit() == false) {
			//如果未初始化，初始化SDK
			IronSourceInitManager.getInstance().initSDK(ctx, appKey, null);
			return false;
		}

		log("广告开始请求");
		
		// Loading is asynchronous; true only means the request was started, and the result comes
		// through interstitialListener.
		IronSourceInitManager.getInstance().loadInterstitial(mInstanceID, interstitialListener);
		
		return true;
	}

	/**
	 * 展示广告，注意 isLoaded()检测广告是否准备，再展示
	 */
	@Override
	public void startShowAd()
	{
		log(" startShowAd");
		
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}

        //在主线程展示
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		
        		// Readiness is checked again on the UI thread; if the ad is not ready, nothing is
        		// shown and no event is reported.
        		if (IronSource.isISDemandOnlyInterstitialReady(mInstanceID)) {
        			try {
                		//展示
        				IronSource.showISDemandOnlyInterstitial(mInstanceID);
        			}catch (Exception e) {
                        // Any exception from showing is only logged, so callers get no failure
                        // notification in that case.
                        log("show error:" + e.toString());
                    }
                }
            }
        });
	}
}
