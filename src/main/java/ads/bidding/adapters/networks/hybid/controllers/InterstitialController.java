/*
 * Runs a HyBid interstitial through the bid flow. setLatch builds the ad with the second
 * comma-separated id, and on load it turns the ad's bid points into a price in cents. It counts
 * the latch down on success or failure so a waiting auction is released. loadAd2 reports loaded
 * only if the ad exists and is ready, and showAd2 shows it on the UI thread under the same
 * condition. Impression, dismiss and click callbacks are forwarded to the AdListener2 as show,
 * close and click.
 */
package ads.bidding.adapters.networks.hybid.controllers;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ads.utils.DebugPanel;

import java.util.concurrent.CountDownLatch;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;

import ad.config.model.BidPlatformConfig;
import adsdk.bidding.platform.ads.common.AdListener2;
import adsdk.bidding.platform.ads.common.BidAdController;

public class InterstitialController extends BidAdController {
	private Context context;
	private AdListener2 listener;
	
	private HyBidInterstitialAd interstitialAd;
	private double bidPrice;
	private BidPlatformConfig bidConfig;
	
	public InterstitialController(Context context,BidPlatformConfig bidConfig) {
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
		// A missing ad and an ad that is not ready are both reported as a load failure.
		if (interstitialAd == null || !interstitialAd.isReady()) {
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
		logEvent(" showAd ");
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitialAd != null && interstitialAd.isReady()) {
					interstitialAd.show();;
				}
			}
		});
	}


	@Override
    public void setLatch(final CountDownLatch latch) {
    	// adIdVals needs at least two comma-separated entries, otherwise indexing [1] throws.
    	final String bidAdId = bidConfig.adIdVals.split(",")[1];
    	// Reset so a failed load leaves a price of 0 rather than an earlier value.
    	bidPrice = 0 ;
    	interstitialAd = new HyBidInterstitialAd(context,
    			bidAdId, new HyBidInterstitialAd.Listener() {
					
					@Override
					public void onInterstitialLoaded() {
						Integer auctionCpm = interstitialAd.getBidPoints();
						logEvent(" onAdLoaded point "+auctionCpm);
						// Example: 2000 points is 2000 / 1000.0 = 2.0 dollars, which gives
						// bidPrice 200 cents.
						if(auctionCpm > 0){
							//1000代表1刀
							double spendPrice = auctionCpm / 1000.0;
							logEvent("hybid auction success price "+spendPrice);
							// 代表1分钱
							bidPrice =  spendPrice * 100;
							
						}
						 // Both load callbacks count down, so the auction thread never waits on
						 // this ad past its outcome.
						 latch.countDown();
					}
					
					@Override
					public void onInterstitialLoadFailed(Throwable throwable) {
						logEvent(" onAdLoadFailed "+throwable.getMessage());
						latch.countDown();
					}
					
					@Override
					public void onInterstitialImpression() {
						logEvent(" onInterstitialImpression ");
						if(listener != null){
							listener.onAdShow();
						}
					}
					
					@Override
					public void onInterstitialDismissed() {
						logEvent(" onInterstitialDismissed ");
						if(listener != null){
							listener.onAdClosed();
						}
					}
					
					@Override
					public void onInterstitialClick() {
						logEvent(" onInterstitialClick ");
						if(listener != null){
							listener.onAdClick();
						}
					}

				});
    	// The field is assigned before load is called, so the load callback can read
    	// interstitialAd.getBidPoints().
    	interstitialAd.load();
    }

	@Override
	public double getBidPrice2() {
		return bidPrice;
	}
	
	private void logEvent(String msg) {
		String logTag = bidConfig.platformId+ "------Hybid Inter ";
		msg = logTag+"-"+msg;
		DebugPanel.LogDByDebug(msg);
	}

	/**
	 * The interstitial displays through show() and uses no container, so the view is ignored.
	 */
	@Override
	public void attachView(ViewGroup nativeAdContainer) {
		
	}

	/**
	 * Nothing is released here; the ad stays in the field until the next setLatch replaces it.
	 */
	@Override
	public void destroyAd() {
		
	}

}
