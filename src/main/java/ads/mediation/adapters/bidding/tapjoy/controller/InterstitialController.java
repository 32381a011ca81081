/*
 * Wraps a Tapjoy placement so it can serve interstitial ads for a bidding result. loadAd2 builds a
 * placement from the bid's placement id, attaches the bid payload's "id" and "ext_data" as auction
 * data and requests content. Tapjoy then calls back into this object, and each callback is
 * forwarded to the AdListener2 given to setListener2, if one is set. showAd2 should follow
 * onContentReady; it runs on the UI thread of the Activity passed as context and clears the
 * placement after showing, so each load serves one show.
 */
package ads.mediation.adapters.bidding.tapjoy.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ads.utils.DebugPanel;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.HashMap;

import org.json.JSONObject;

import ad.config.model.BidPlatformConfig;
import adsdk.bidding.platform.ads.common.AdListener2;
import adsdk.bidding.platform.ads.common.BidAdController;

public class InterstitialController extends BidAdController implements TJPlacementListener {

    private static String LOG_TAG = "DAU-Bidding-TJInterstController";
    /**
     * Set by loadAd2, read and cleared by showAd2; null before the first load and after a show.
     */
    private @Nullable TJPlacement placement;
    private BidPlatformConfig bidConfig;
    private AdListener2 listener;
    /**
     * showAd2 casts this to Activity to reach the UI thread, so it must be an Activity.
     */
    private Context context;

    public InterstitialController(
            Context context,
            BidPlatformConfig bidConfig) {
        super();
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logEvent(String msg) {
        String TAG = bidConfig.platformId + "------Tapjoy Inter ";
        DebugPanel.LogDByDebug(TAG + "-" + msg);
    }

    @Override
    public void setListener2(AdListener2 listener){
        this.listener = listener;
    }

    @Override
    @SuppressLint("CatchGeneralException")
    public void loadAd2(com.facebook.biddingkit.gen.BidResult adRequest) {
        logEvent("loadAd ");
        if(listener != null)
            listener.onAdRequest();
        // This object is the placement's listener, so every TJPlacementListener callback below is
        // for this request.
        placement = Tapjoy.getPlacement(adRequest.getPlacementId(), this);
        placement.setMediationName("facebook");
        placement.setAdapterVersion("3.1.1");
        HashMap<String, String> mPlacementAuctionData = new HashMap<>();
        // Both values are read before either is put, so if the payload is not JSON or lacks either
        // string field, the map stays empty and the request still goes out.
        try {
            JSONObject payloadJson = new JSONObject(adRequest.getPayload());
            String bidId = payloadJson.getString("id");
            String dataString = payloadJson.getString("ext_data");

            mPlacementAuctionData.put("id",bidId);
            mPlacementAuctionData.put("ext_data",dataString);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed to parse json", e);
        }
        placement.setAuctionData(mPlacementAuctionData);
        placement.requestContent();
    }

    @Override
    public void onClick(TJPlacement tjPlacement) {
        logEvent("onClick ");
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {
        logEvent("onContentDismiss ");
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onContentReady(TJPlacement tjPlacement) {
        logEvent("onContentReady ");
        if (listener != null) {
            // Load success reaches the listener here, once content is ready to show, not in
            // onRequestSuccess.
            listener.onAdLoaded();
        }
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {
        logEvent("onContentShow ");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        logEvent("onRequestFailure ");
        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
        logEvent("onRequestSuccess ");
        // A request that succeeds without content counts as a load failure; with content, success
        // is reported later by onContentReady.
        if (listener != null && !tjPlacement.isContentAvailable()) {
            listener.onAdLoadFailed();
        }
    }

    @Override
    public void attachView(ViewGroup view) {

    }


    @Override
    public void showAd2() {
        logEvent("showAd ");
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                if (placement != null) {
                    logEvent("showAd isContentReady " + placement.isContentReady());
                    // When content is not ready, nothing is shown and the placement is kept, so a
                    // later call can try again.
                    if(placement.isContentReady()){
                        placement.showContent();
                        // Dropping the placement makes a second showAd2 without a new loadAd2 do
                        // nothing.
                        placement = null;
                    }
                }
            }
        });
    }

    @Override
    public void destroyAd() {

    }


    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

    }
}
