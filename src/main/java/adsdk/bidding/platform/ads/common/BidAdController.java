/*
 * Base type for per-format ad controllers: a caller sets a listener, loads from a bid result,
 * attaches a container, shows the ad, then destroys it.
 */
package adsdk.bidding.platform.ads.common;

import android.view.ViewGroup;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public abstract class BidAdController {
    public abstract void setListener2(AdListener2 listener);
    public abstract void loadAd2(com.facebook.biddingkit.gen.BidResult bidResponse);
    /**
     * Optional hooks: by default the latch and bid report do nothing, and getBidPrice2 returns 0
     * unless a subclass overrides it.
     */
    public void setLatch(CountDownLatch latch) { }
    public void reportBidParams(boolean result, double price, int flag, Map<String, Object> adInfo){
    }
    public abstract void attachView(ViewGroup container);
    public abstract void destroyAd();
    public abstract void showAd2();

    public double getBidPrice2(){
        return 0;
    }
}
