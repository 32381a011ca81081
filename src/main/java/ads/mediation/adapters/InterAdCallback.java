/*
 * Passes the result of the interstitial bid request started by InterInitListener to the caller's
 * AmazonInitCallback, tagged with the manager's interstitial slot id.
 */
package ads.mediation.adapters;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;

class InterAdCallback implements DTBAdCallback {

    final InterInitListener initListener;

    InterAdCallback(InterInitListener initListener){
        this.initListener = initListener;
    }

    @Override
    public void onFailure(@NonNull AdError adError) {
        initListener.manager.log(" Inter passAmazonExtraParameterIntoInter onFailure: " + adError.getMessage());
        // The slot id is read when this callback runs, so it reflects the most recent interstitial
        // value set by initMax.
        initListener.callback.onInitComplete(initListener.manager.amazonInterSlotId, null, adError);
    }

    @Override
    public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
        initListener.manager.log(" Inter passAmazonExtraParameterIntoInter onSuccess: ");
        initListener.callback.onInitComplete(initListener.manager.amazonInterSlotId, dtbAdResponse, null);
    }
}
