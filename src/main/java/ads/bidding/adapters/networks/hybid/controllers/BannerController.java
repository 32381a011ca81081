/*
 * Runs a HyBid banner through the bid flow in two stages. setLatch creates the banner view and
 * loads it under the second comma-separated id. When the ad loads, it records a bid price from the
 * ad's bid points, and it counts the latch down on both success and failure so a waiting auction
 * can go on. loadAd2 then reports loaded or failed to the AdListener2, depending on whether
 * setLatch has created a view. showAd2 puts that view into the container passed to attachView, on
 * the UI thread, and impression and click callbacks from the SDK are forwarded to the listener.
 */
package ads.bidding.adapters.networks.hybid.controllers;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ads.utils.DebugPanel;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CommonUtil;

import java.util.concurrent.CountDownLatch;

import net.pubnative.lite.sdk.views.HyBidAdView;

import ad.config.model.BidPlatformConfig;
import adsdk.bidding.platform.ads.common.AdListener2;
import adsdk.bidding.platform.ads.common.BidAdController;

public class BannerController extends BidAdController {
	private Context context;
	private AdListener2 listener;
	
	private HyBidAdView adView;
	private ViewGroup container;
	
	/**
	 * Price in cents taken from the loaded ad's bid points; it stays 0 when there is no positive
	 * bid or the load fails.
	 */
	private double bidPrice;
	private BidPlatformConfig bidConfig;
	
	public BannerController(Context context,BidPlatformConfig bidConfig) {
		this.context = context;
		this.bidConfig = bidConfig;
		
	}
	
	@Override
	public void setListener2(AdListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void loadAd2(com.facebook.biddingkit.gen.BidResult bidResponse) {
		logEvent(" loadAd ");
		if(listener != null){
			listener.onAdRequest();
		}
		if (adView == null) {
            if (listener != null) {
            	listener.onAdLoadFailed();
            }
        } else {
            if (listener != null) {
            	listener.onAdLoaded();
            }
        }
	}

	@Override
	public void showAd2() {
		logEvent(" showAdView ");
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (container != null && adView != null) {
					// The container is cleared first so this banner is its only child.
					container.removeAllViews();
					adView.show();;
					// Width fills the parent and height is 50 dp converted to pixels for the
					// current app.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			                RelativeLayout.LayoutParams.MATCH_PARENT,
			                CommonUtil.dip2px(UserAppHelper.curApp(), 50f)
			        );
					params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
					container.addView(adView, params);
				}
			}
		});
	}
    
    @Override
    public void setLatch(final CountDownLatch latch) {
    	// adIdVals needs at least two comma-separated entries, or indexing [1] throws
    	// ArrayIndexOutOfBoundsException.
    	final String bidAdId = bidConfig.adIdVals.split(",")[1];
    	// Reset so a price from an earlier auction does not carry over if this load fails.
    	bidPrice = 0 ;
    	logEvent(" preLoadAd ");
    	 adView = new HyBidAdView(context);
    	 adView.setAutoShowOnLoad(false); // Do not show the Ad automatically once it was loaded for the first time.
         adView.load(bidAdId, new HyBidAdView.Listener() {
             @Override
             public void onAdLoaded() {
            	 Integer auctionCpm = adView.getBidPoints();
            	 logEvent(" onAdLoaded point "+auctionCpm);
            	 // Example: 1500 points is 1500 / 1000.0 = 1.5 dollars, which gives bidPrice 150
            	 // cents.
            	 if(auctionCpm > 0){
            		//1000代表1刀
 					double spendPrice = auctionCpm / 1000.0;
 					logEvent("hybid auction success price "+spendPrice);
 					// 代表1分钱
 					bidPrice =  spendPrice * 100;
            	 }
            	 // Counted down here and in onAdLoadFailed, so the waiting thread is released
            	 // whatever the outcome.
            	 latch.countDown();
             }

             @Override
             public void onAdLoadFailed(Throwable throwable) {
            	 logEvent(" onAdLoadFailed "+throwable.getMessage());
                 latch.countDown();
             }

             @Override
             public void onAdImpression() {
             	logEvent(" onAdShow ");
 				if(listener != null){
 					listener.onAdShow();
 				}
             }

             @Override
             public void onAdClick() {
             	logEvent(" onAdClicked ");
 				if(listener != null){
 					listener.onAdClick();
 				}
             }
         });
    }

	@Override
	public double getBidPrice2() {
		return bidPrice;
	}
	
	private void logEvent(String msg) {
		String logTag = bidConfig.platformId+ "------Hybid Banner ";
		msg = logTag+"-"+msg;
		DebugPanel.LogDByDebug(msg);
	}

	@Override
	public void attachView(ViewGroup nativeAdContainer) {
		container = nativeAdContainer;
	}

	@Override
	public void destroyAd() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(adView != null){
					if(container != null){
						container.removeView(adView);
					}
					adView.destroy();
				}
			}
		});
		
	}

}
