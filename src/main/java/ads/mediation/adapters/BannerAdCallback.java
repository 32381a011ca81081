/*
 * Passes the result of the banner bid request started by BannerInitListener to the caller's
 * AmazonInitCallback, tagged with the manager's banner slot id.
 */
package ads.mediation.adapters;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;

class BannerAdCallback implements DTBAdCallback {

    final BannerInitListener initListener;

    BannerAdCallback(BannerInitListener initListener){
        this.initListener = initListener;
    }

    @Override
    public void onFailure(@NonNull AdError adError) {
        initListener.manager.log(" Banner passAmazonExtraParameterIntoBanner onFailure: " + adError.getMessage());
        // The slot id is read when this callback runs, so it reflects the most recent banner value
        // set by initMax.
        initListener.callback.onInitComplete(initListener.manager.amazonBannerSlotId, null, adError);
    }

    @Override
    public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
        initListener.manager.log(" Banner passAmazonExtraParameterIntoBanner onSuccess: ");
        initListener.callback.onInitComplete(initListener.manager.amazonBannerSlotId, dtbAdResponse, null);
    }
}
