/*
 * When SDK init succeeds, loads an interstitial bid for the stored interstitial slot id and hands
 * the result to InterAdCallback.
 */
package ads.mediation.adapters;

import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;

class InterInitListener implements AmazonInitManager.InitListener {

    final AmazonManager manager;
    final AmazonManager.AmazonInitCallback callback;

    InterInitListener(AmazonManager manager, AmazonManager.AmazonInitCallback callback){
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onInitSucceed() {

        DTBAdRequest adLoader = new DTBAdRequest();
        // The interstitial size takes only the slot id and no dimensions.
        final DTBAdSize.DTBInterstitialAdSize adSize = new DTBAdSize.DTBInterstitialAdSize(manager.amazonInterSlotId);
        adLoader.setSizes(adSize);
        adLoader.loadAd(new InterAdCallback(InterInitListener.this));

    }

    /**
     * An init failure stops here, and the caller is never notified.
     */
    @Override
    public void onInitFail() {

    }
}
