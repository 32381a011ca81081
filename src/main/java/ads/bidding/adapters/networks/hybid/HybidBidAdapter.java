/*
 * Connects the HyBid network to the bidding flow. setConfig stores the platform config, splits its
 * comma-separated id string into an app id and a placement id, starts SDK initialization and asks
 * ControllerFactory for a controller matching the ad type. The adapter is marked configured
 * (isCheck) only once the app id, the placement id and the bid token are all non-empty. The bid
 * token is set only when init succeeds, so the check runs both after parsing and in the init
 * callback. createAuctionBidder wraps the placement id, ad type, floor price and platform id into
 * a HybidBidder.
 */
package ads.bidding.adapters.networks.hybid;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ads.utils.DebugPanel;

import adsdk.core.bid.DauBidAdapter;
import ad.config.model.AdConfig2;
import ad.config.model.BidPlatformConfig;
import ads.mediation.adapters.HybidInitManager;
import ads.bidding.adapters.networks.hybid.controllers.ControllerFactory;
import ads.bidding.kit.hybid.HybidBidder;

public class HybidBidAdapter extends DauBidAdapter{

	private int adzType;

	public HybidBidAdapter(Context context) {
		bidType = 0;
		ctx = context;
		
	}

	@Override
	public void setConfig(AdConfig2 config, BidPlatformConfig bidConfig) {
		super.setConfig(config, bidConfig);
		
		this.bidConfig = bidConfig;
		// Parsing must come before initSdk so that mAppId is already set when the SDK init is
		// requested.
		parseAdIds();
		initSdk();
		adzType = this.bidConfig.adzType;
		mCurrentAdController = ControllerFactory.create().createController(adzType, this.bidConfig, ctx);

	}

	private void parseAdIds() {
		log(" setIDVals adIdVals : "+bidConfig.adIdVals);
		String[] adIds = bidConfig.adIdVals.split(",");
		// A value with fewer than two entries, such as "abc", leaves both ids unset and skips the
		// configured check.
		if(adIds.length < 2){
			return ;
		}
		//app_id和placement_id
		mAppId = adIds[0];
		mPlacementId = adIds[1];
		checkConfigured();
	}

	private void checkConfigured() {
		// Whichever of id parsing or init success happens last flips isCheck to true; nothing here
		// sets it back to false.
		if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mPlacementId) && !TextUtils.isEmpty(mBidToken)) {
			isCheck = true;
		}
	}

	private void initSdk() {
		HybidInitManager.getInstance().initSDK(ctx, mAppId, new HybidInitManager.InitCallback2() {
			
			@Override
			public void onInitSucceed() {
				log(" onInitSuccess");
				// The token is a fixed marker meaning init succeeded, not a value returned by the
				// SDK.
				mBidToken = "success";
				checkConfigured();
				
			}
			
			@Override
			public void onInitFail() {
				
			}
		});
	}

	@Nullable
    @Override
    public com.facebook.biddingkit.bidders.Bidder createAuctionBidder() {
    	HybidBidder.Params builder = new HybidBidder.Params(ctx, mPlacementId, adzType, this);
        builder.setPlacementId(bidConfig.floorPrice);
        builder.setPlatId(bidConfig.platformId);
        return builder.build();
    }
    
	private void log(String msg) {
		// Logging is skipped until both bidConfig and adzConfig are non-null.
		if(bidConfig != null && adzConfig != null){
			String logTag = bidConfig.platformId+ "------Hybid " + adzConfig.adzCode + " controller";
			msg = logTag+"-"+msg;
			DebugPanel.LogDByDebug(msg);
		}
	}

}
