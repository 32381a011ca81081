/*
 * Passes the result of the video bid request started by VideoInitListener to the caller's
 * AmazonInitCallback, tagged with the manager's video slot id.
 */
package ads.mediation.adapters;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;

class VideoAdCallback implements DTBAdCallback {

    final VideoInitListener initListener;

    VideoAdCallback(VideoInitListener initListener){
        this.initListener = initListener;
    }

    @Override
    public void onFailure(@NonNull AdError adError) {
        initListener.manager.log(" Video passAmazonExtraParameterIntoVideo onFailure: " + adError.getMessage());
        // The slot id is read when this callback runs, so it reflects the most recent video value
        // set by initMax.
        initListener.callback.onInitComplete(initListener.manager.amazonVideoSlotId, null, adError);
    }

    @Override
    public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
        initListener.manager.log(" Video passAmazonExtraParameterIntoVideo onSuccess: ");
        initListener.callback.onInitComplete(initListener.manager.amazonVideoSlotId, dtbAdResponse, null);
    }
}
