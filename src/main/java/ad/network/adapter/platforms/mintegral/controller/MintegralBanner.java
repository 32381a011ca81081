/*
 * Runs a Mintegral banner through bid, load and display: setLatch requests a bid and keeps the
 * response and its price, loadAd2 builds an MBBannerView on the UI thread and loads it from that
 * bid's token, and showAd2 places the view into the container given to attachView. reportBidParams
 * sends the win or loss notice for the kept bid, and destroyAd detaches and releases the view. The
 * bid response, banner view and container are shared fields read in that order, and all view work
 * is posted to the UI thread of context, which must be an Activity.
 */
package ad.network.adapter.platforms.mintegral.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ads.utils.DebugPanel;
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CommonUtil;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import ad.config.model.BidPlatformConfig;
import adsdk.bidding.platform.ads.common.BidAdController;
import adsdk.bidding.platform.ads.common.AdListener2;

public class MintegralBanner extends BidAdController
{
	private MBBannerView bannerView;
	private AdListener2 listener;
	private Context context;
	private BidPlatformConfig adConfig;
	private ViewGroup container;
	/**
	 * Set only by a successful bid with a non-empty token and price; while null, loadAd2 starts no
	 * load and reportBidParams sends nothing.
	 */
	private BidResponsed bidResponse;
	/**
	 * Bid price scaled by 100, 0 until a valid bid arrives.
	 */
	private double price;

	public MintegralBanner(Context context, BidPlatformConfig adConfig)
	{
		this.context = context;
		this.adConfig = adConfig;
	}

	private void logDebug(String msg)
	{
		DebugPanel.LogDByDebug(this.adConfig.platformId + "------" + "Mintegral" + " Banner " + "-" + msg);
	}

	private void releaseAd()
	{
		logDebug(" freeAd");
		((Activity)this.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The view is detached from the container first, if one was attached, then
				// released; a null view means loadAd2 never ran.
				if (MintegralBanner.this.bannerView != null) {
					if (MintegralBanner.this.container != null) {
						MintegralBanner.this.container.removeView(MintegralBanner.this.bannerView);
					}
					MintegralBanner.this.bannerView.release();
				}
			}
		});
	}

	@Override
	public void setListener2(AdListener2 listener)
	{
		this.listener = listener;
	}

	@Override
	public void loadAd2(com.facebook.biddingkit.gen.BidResult currentMDom)
	{
		logDebug(" loadAd ");
		if (this.listener != null) {
			this.listener.onAdRequest();
		}

		// The third comma-separated entry of adIdVals is the placement id used for both bidding
		// and loading; fewer than three entries throws here.
		final String adId = this.adConfig.adIdVals.split(",")[2];

		((Activity)this.context).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Landscape is judged by comparing current screen width and height; landscape uses
				// a fixed 320x50 size, portrait the full screen width by 56dp, matching the sizes
				// showAd2 lays out.
				boolean isLandscape = CommonUtil.getScreenWidth(UserAppHelper.curApp()) > CommonUtil.getScreenHeight(UserAppHelper.curApp());
				MintegralBanner.this.bannerView = new MBBannerView(MintegralBanner.this.context);
				if (isLandscape)
				{
					MintegralBanner.this.bannerView.init(new BannerSize(4, 320, 50), "", adId);
				}
				else
				{
					MintegralBanner.this.bannerView.init(new BannerSize(5, CommonUtil.getScreenWidth(MintegralBanner.this.context), CommonUtil.dip2px(MintegralBanner.this.context, 56.0F)), "", adId);

				}

				// Close button is hidden and refresh time set to 0 before any load starts.
				MintegralBanner.this.bannerView.setAllowShowCloseBtn(false);
				MintegralBanner.this.bannerView.setRefreshTime(0);
				MintegralBanner.this.bannerView.setBannerAdListener(new BannerAdListener() {
					@Override
					public void closeFullScreen(MBridgeIds ids) {
					}

					@Override
					public void showFullScreen(MBridgeIds ids) {
					}

					@Override
					public void onClick(MBridgeIds ids) {
						MintegralBanner.this.logDebug("banner Clicked");
						if (MintegralBanner.this.listener != null)
							MintegralBanner.this.listener.onAdClick();
					}

					@Override
					public void onCloseBanner(MBridgeIds ids)
					{
					}

					@Override
					public void onLoadFailed(MBridgeIds ids, String errorMsg) {
						MintegralBanner.this.logDebug("onLoadFailed: " + errorMsg);
						if (MintegralBanner.this.listener != null) {
							MintegralBanner.this.listener.onAdLoadFailed();
						}
					}

					@Override
					public void onLoadSuccessed(MBridgeIds ids) {
						MintegralBanner.this.logDebug("onLoadSuccessed");
						if (MintegralBanner.this.listener != null) {
							MintegralBanner.this.listener.onAdLoaded();
						}
					}

					@Override
					public void onLogImpression(MBridgeIds ids) {
						MintegralBanner.this.logDebug("onLogImpression");
						if (MintegralBanner.this.listener != null) {
							MintegralBanner.this.listener.onAdShow();
						}
					}

					@Override
					public void onLeaveApp(MBridgeIds ids) {
					}
				});

				// Without a kept bid no load is issued, so neither onLoadSuccessed nor
				// onLoadFailed reaches the listener.
				if ((MintegralBanner.this.bannerView != null) && (MintegralBanner.this.bidResponse != null))
					MintegralBanner.this.bannerView.loadFromBid(MintegralBanner.this.bidResponse.getBidToken());
			}
		});
	}

	@Override
	public void setLatch(final CountDownLatch latch)
	{
		String[] ids = this.adConfig.adIdVals.split(",");
		// Cleared first so a failed or invalid bid in this round leaves no stale token or price.
		this.bidResponse = null;
		this.price = 0.0D;
		String placementId = ids[2];

		// The bid request is sized to the screen width by 56dp, the same as the portrait banner.
		final BidManager manager = new BidManager(new BannerBidRequestParams("", placementId, CommonUtil.getScreenWidth(this.context), CommonUtil.dip2px(this.context, 56.0F)));

		manager.setBidListener(new BidListennning() {
			@Override
			public void onFailed(String msg) {
				MintegralBanner.this.logDebug("onFailed msg " + msg);
				latch.countDown();
			}

			@Override
			public void onSuccessed(BidResponsed bid) {
				MintegralBanner.this.logDebug("onSuccessed bidResponsed " + bid);
				// A response missing its token or price is ignored, leaving price at 0; a price of
				// "0.85", for example, is stored as 85.0.
				if ((bid != null) && (!TextUtils.isEmpty(bid.getBidToken())) && (!TextUtils.isEmpty(bid.getPrice())))
				{
					MintegralBanner.this.price = (Double.parseDouble(bid.getPrice()) * 100.0D);
					MintegralBanner.this.bidResponse = bid;
				}
				// The latch is counted down on success, on an invalid response and on failure
				// alike.
				latch.countDown();
			}
		});
		manager.bid();
	}

	@Override
	public void reportBidParams(boolean isWin, double bidPrice, int platformId, Map<String,Object> params)
	{
		// Nothing to notify when this round produced no valid bid.
		if (this.bidResponse == null) return;

		if (isWin) {
			this.bidResponse.sendWinNotice(UserAppHelper.curApp());
		}
		else
			this.bidResponse.sendLossNotice(UserAppHelper.curApp(), BidLossCode.bidPriceNotHighest());
	}

	@Override
	public double getBidPrice2()
	{
		return this.price;
	}

	@Override
	public void attachView(ViewGroup container)
	{
		this.container = container;
	}

	@Override
	public void destroyAd()
	{
		releaseAd();
	}

	@Override
	public void showAd2()
	{
		logDebug(" showAdView ");
		((Activity)this.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean isLandscape = CommonUtil.getScreenWidth(UserAppHelper.curApp()) > CommonUtil.getScreenHeight(UserAppHelper.curApp());
				// With no container attached showAd2 does nothing; otherwise the container is
				// emptied so only this banner is shown.
				if (MintegralBanner.this.container != null) {
					MintegralBanner.this.container.removeAllViews();
					RelativeLayout.LayoutParams layoutParams;
					if (isLandscape)
						layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(UserAppHelper.curApp(), 320.0F), CommonUtil.dip2px(UserAppHelper.curApp(), 50.0F));
					else {
						// -1 is MATCH_PARENT, so the portrait banner spans the container's width.
						layoutParams = new RelativeLayout.LayoutParams(-1, CommonUtil.dip2px(UserApp.curApp(), 56.0F));
					}

					// Rule 13 with value -1 is RelativeLayout's center-in-parent set to true.
					layoutParams.addRule(13, -1);
					// The view is added only if loadAd2 has already created it.
					if (MintegralBanner.this.bannerView != null) {
						MintegralBanner.this.bannerView.setLayoutParams(layoutParams);
						MintegralBanner.this.container.addView(MintegralBanner.this.bannerView);
					}
				}
			}
		});
	}
}
