// Stand-in for the Amazon Publisher Services (APS) SDK (not the real SDK): only the members this project calls.
package com.amazon.device.ads;

public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) { this.sizes = sizes != null ? sizes : new DTBAdSize[0]; }

    public void loadAd(DTBAdCallback callback) {
        AdRegistration.post(() -> {
            if (callback == null) return;
            if (AdRegistration.failNextLoads || sizes.length == 0) {
                callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No ad fill"));
                return;
            }
            callback.onSuccess(new DTBAdResponse(sizes[0]));
        });
    }
}
