// Stand-in for the Mintegral SDK (not the real SDK): only the members this project calls.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.RelativeLayout;
import com.mbridge.msdk.MBridgeSDK;

/** A plain view the caller adds to its container; load answers on the main looper. */
public class MBBannerView extends RelativeLayout {
    private String placementId;
    private String unitId;
    private BannerAdListener listener;
    private boolean released;

    public MBBannerView(Context context) { super(context); }

    public void init(BannerSize size, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {}
    public void setRefreshTime(int seconds) {}
    public void setBannerAdListener(BannerAdListener listener) { this.listener = listener; }
    public void load() { answerLoad(); }
    public void loadFromBid(String bidToken) { answerLoad(); }
    public void release() { released = true; }
    public void onPause() {}
    public void onResume() {}

    private void answerLoad() {
        MBridgeSDK.post(() -> {
            if (released || listener == null) return;
            MBridgeIds ids = new MBridgeIds(placementId, unitId);
            if (MBridgeSDK.failNextLoads) {
                listener.onLoadFailed(ids, "no fill");
                return;
            }
            listener.onLoadSuccessed(ids);
            listener.onLogImpression(ids);
        });
    }
}
