/*
 * Configures InMobi bidding for one ad slot: setConfig parses the app and placement ids from the
 * comma-separated adIdVals, starts SDK initialisation, maps the slot type to a format code and
 * asks InMobiAdapterFactory for the matching controller. Readiness is tracked in isCheck, which
 * checkReady sets once app id, placement id and bid token are all non-empty. createAuctionBidder
 * then builds an InmobiBidder from the same placement id and format.
 */
package ad.network.adapter.platforms.inmobi;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ads.utils.DebugPanel;

import adsdk.core.bid.DauBidAdapter;
import ad.config.model.AdConfig2;
import ad.config.model.BidPlatformConfig;
import ads.mediation.adapters.InmobiInitManager;
import ad.bid.engine.network.adapters.inmobi.InMobiAdapterFactory;
import adsdk.bidding.kit.inmobi.InmobiBidder;

public class InmobiAdapter extends DauBidAdapter {
    private int adFormat;

    public InmobiAdapter(Context context) {


        bidType = 0;
        ctx = context;


    }

    @Override
    public void setConfig(AdConfig2 adzConfig, BidPlatformConfig bidConfig) {

        super.setConfig(adzConfig, bidConfig);

        this.bidConfig = bidConfig;

        // Ids are parsed before initSdk because initialisation is given mAppId.
        parseAdIds();
        initSdk();

        adFormat = getAdFormat(this.bidConfig);

        mCurrentAdController = InMobiAdapterFactory.create().createAdapter(adFormat, this.bidConfig, ctx);


    }

    private void parseAdIds() {

        log(" setIDVals adIdVals : " + bidConfig.adIdVals);

        String[] adIds = bidConfig.adIdVals.split(",");
        // With fewer than two entries the ids stay unset, so checkReady can never set isCheck for
        // this config.
        if (adIds.length < 2) {

            return;
        }

        mAppId = adIds[0];
        mPlacementId = adIds[1];

        checkReady();
    }

    private int getAdFormat(BidPlatformConfig bidPlatformConfig) {

        int adFormat;
        switch (bidPlatformConfig.adzType) {
            case 0: {

                int realPlatformId = bidPlatformConfig.platformId;
                // Platform ids above 10000 are reduced by integer division, e.g. 86701 / 100 gives
                // 867, so extended ids map like their base id.
                if (realPlatformId > 10000) {

                    realPlatformId = realPlatformId / 100;
                }


                if (realPlatformId == 867) {

                    adFormat = 1;
                } else {

                    adFormat = 0;
                }
                break;
            }
            case 1:
                adFormat = 2;
                break;
            case 4:
                adFormat = 3;
                break;
            // Any other adzType yields -1, which is passed unchanged to the factory and to the
            // bidder.
            default:
                adFormat = -1;
                break;

        }

        return adFormat;
    }


    /**
     * 初始化SDK
     */
    private void initSdk() {

        InmobiInitManager.getInstance().initSDK(ctx, mAppId, null, new InmobiInitManager.InitCallback2() {
            @Override
            public void onInitSucceed() {

                log(" initialize success");
                // The token only marks that init succeeded; checking again here covers ids that
                // were parsed before init finished, so isCheck turns true whichever step completes
                // last.
                mBidToken = "success";
                checkReady();
            }

            @Override
            public void onInitFail(Error error) {


            }
        });
    }

    //广告就绪
    private void checkReady() {

        if (!TextUtils.isEmpty(mAppId)
                && !TextUtils.isEmpty(mPlacementId)
                && !TextUtils.isEmpty(mBidToken)) {

            isCheck = true;
        }
    }

    private void log(String msg) {

        // Skips logging until setConfig has supplied both configs.
        if (bidConfig == null || adzConfig == null) return;

        DebugPanel.LogDByDebug(bidConfig.platformId + "------" + "Inmobi" + " " + adzConfig.adzCode + " controller" + "-" + msg);
    }

    @Nullable
    @Override
    public com.facebook.biddingkit.bidders.Bidder createAuctionBidder() {

        InmobiBidder.Builder bidder = new InmobiBidder.Builder(ctx, mPlacementId, adFormat, this);
        bidder.setPlacementId(bidConfig.floorPrice);
        bidder.setPlatId(bidConfig.platformId);
        return bidder.build();
    }
}
