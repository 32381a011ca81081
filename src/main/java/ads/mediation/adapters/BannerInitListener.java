/*
 * When SDK init succeeds, builds a DTB banner size from the MAX banner format's dimensions and the
 * stored banner slot id, then loads a bid. It passes itself to BannerAdCallback so the result can
 * reach the manager's log and the caller's AmazonInitCallback.
 */
package ads.mediation.adapters;

import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkUtils;

class BannerInitListener implements AmazonInitManager.InitListener {

    final AmazonManager manager;
    final AmazonManager.AmazonInitCallback callback;

    BannerInitListener(AmazonManager manager, AmazonManager.AmazonInitCallback callback){
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onInitSucceed() {
        // The bid is requested at the width and height MAX reports for its BANNER format, not at a
        // fixed size.
        AppLovinSdkUtils.Size rawSize = MaxAdFormat.BANNER.getSize();
        manager.log(" Banner passAmazonExtraParameterIntoBanner rawSize: " + rawSize.toString());
        final DTBAdSize dtbAdSize = new DTBAdSize(rawSize.getWidth(), rawSize.getHeight(), manager.amazonBannerSlotId);

        DTBAdRequest dtbAdLoader = new DTBAdRequest();
        dtbAdLoader.setSizes(dtbAdSize);
        dtbAdLoader.loadAd(new BannerAdCallback(BannerInitListener.this));

    }

    /**
     * An init failure stops here, so the caller's callback receives neither a result nor a
     * failure.
     */
    @Override
    public void onInitFail() {

    }
}
