/*
 * When SDK init succeeds, loads a video bid for the stored video slot id and hands the result to
 * VideoAdCallback.
 */
package ads.mediation.adapters;

import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;

class VideoInitListener implements AmazonInitManager.InitListener {

    final AmazonManager manager;
    final AmazonManager.AmazonInitCallback callback;

    VideoInitListener(AmazonManager manager, AmazonManager.AmazonInitCallback callback){
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onInitSucceed() {

        // The video size is fixed at 320x480.
        final DTBAdSize.DTBVideo dtbAdSize = new DTBAdSize.DTBVideo(320, 480, manager.amazonVideoSlotId);
        DTBAdRequest dtbAdLoader = new DTBAdRequest();
        dtbAdLoader.setSizes(dtbAdSize);
        dtbAdLoader.loadAd(new VideoAdCallback(VideoInitListener.this));

    }

    /**
     * An init failure stops here, and the caller is never notified.
     */
    @Override
    public void onInitFail() {

    }
}
