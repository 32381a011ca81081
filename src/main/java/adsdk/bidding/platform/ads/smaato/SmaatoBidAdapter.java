/*
 * Turns one bid platform config into a Smaato bidder and an ad controller. setConfig parses the
 * comma-separated ad id values into placement and space ids, maps the zone type to an ad format,
 * and gets a matching controller from the factory. It must run before createAuctionBidder, which
 * reads those fields. Preparation does no network work and reports success at once.
 */
package adsdk.bidding.platform.ads.smaato;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.SmaatoAdFormat;
import com.ads.utils.DebugPanel;

import ads.bidding.kit.bidders.smaato.SmaatoBidder;
import adsdk.bidding.platform.ads.smaato.controller.SmaatoAdControllerFactory;
import adsdk.core.bid.DauBidAdapter;
import ad.config.model.AdConfig2;
import ad.config.model.BidPlatformConfig;

public class SmaatoBidAdapter extends DauBidAdapter {

    private SmaatoAdFormat adFormat;
    private String placementId;
    private String spaceId;

    public SmaatoBidAdapter(Context context) {
        bidType = 1;
        ctx = context;
    }

    /**
     * Splits adIdVals on commas: "p1,s1" gives placementId p1 and spaceId s1 and sets isCheck.
     * ",s1" leaves placementId empty, so isCheck stays unset. "p1," yields one part, because Java
     * drops trailing empty strings, so nothing is assigned.
     */
    private void parseAdIdVals() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        String[] arrays = bidConfig.adIdVals.split(",");
        if (arrays.length < 2) {
            return;
        }
        placementId = arrays[0];
        spaceId = arrays[1];
        if (!TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(spaceId)) {
            isCheck = true;
        }
    }

    private void log(String inf){
        // Logs nothing until both configs are set; with platformId 7 and zone code Z, a line reads
        // "7------Smaato Z controller-" followed by the message.
        if(bidConfig == null || adzConfig == null){
            return;
        }
        String logName ="------Smaato " + adzConfig.adzCode + " controller";
        String dataInf ="";
        dataInf += bidConfig.platformId;
        logName = dataInf+logName;
        DebugPanel.LogDByDebug(logName + "-" + inf);
    }

    @Override
    @Nullable
    public com.facebook.biddingkit.bidders.Bidder createAuctionBidder() {

        SmaatoBidder.Builder builder = new SmaatoBidder.Builder(placementId,spaceId,adFormat);
        builder.setPlatId(bidConfig.platformId);
        builder.setTagId(bidConfig.floorPrice);
        return builder.build();
    }

    @Override
    public void setConfig(AdConfig2 adzConfig, BidPlatformConfig bidConfig) {
        super.setConfig(adzConfig, bidConfig);
        this.bidConfig = bidConfig;
        parseAdIdVals();
        // adFormat must be set before the factory call below, which picks the controller from it.
        adFormat = getBidAdFormatTo();
        getBidPrice2();
        mCurrentAdController =  SmaatoAdControllerFactory.factory().createController(adFormat, this.bidConfig, ctx);
    }

    @Override
    public void prepareAuction(PrepareListener listener) {
        super.prepareAuction(listener);
        mPrepareState = DauBidAdapter.STATE_PREPARE_SUCCESS;
        listener.onPrepareSuccess();
    }

    private void getBidPrice2() {
        // 暂不获取竞价价格
        return;
    }

    /**
     * adzType 0 gives BANNER and 1 gives INTERSTITIAL; any other value, such as 2, keeps the
     * REWARDED_VIDEO default.
     */
    private SmaatoAdFormat getBidAdFormatTo() {
        SmaatoAdFormat adFormat = SmaatoAdFormat.REWARDED_VIDEO;
        switch (bidConfig.adzType) {
            case 0: {
                adFormat = SmaatoAdFormat.BANNER;
            }
                break;
            case 1: {
                adFormat = SmaatoAdFormat.INTERSTITIAL;
            }
                break;
        }
        return adFormat;
    }

}
