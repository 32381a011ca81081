/*
 * Runs repeated bidding rounds for one ad slot and then drives loading and showing of the winning
 * bid. setBidConifig builds one adapter per configured platform and groups the adapters by bid
 * type 0, 1 or 2, and each type gets its own auction keys and bid bag. gitBid starts one auction
 * per registered type, and type 1 first goes through a prepare step. When every type in
 * mAuctionTypeMap is marked done, setBidAuctionBack merges the returned bags and picks a winner.
 * Callers then compare the winner with the waterfall through isBidWon and call loadBid and
 * showBid, while mState records the stage and Handler timers bound the bid, prepare and load
 * steps.
 */
package ad.controller;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import adsdk.core.bid.DauBidAdapter;
import ad.config.model.AdConfig2;
import ad.config.model.BidPlatformConfig;
import ad.bidding.kit.auction.Auction;
import app.bidding.api.auction.AuctionController;
import ad.bidding.kit.executor.AuctionExecutors;
import ad.bidding.kit.listener.AuctionCompleteListener;
import ad.bidding.kit.sdk.BidSdk;
import app.bidding.api.waterfall.Bid;
import app.bidding.api.waterfall.BidBag;
import app.bidding.AuctionResult;
import app.bidding.BidBagImpl;
import app.bidding.BidEntry;
import app.bidding.StringBidKey;
import adsdk.bidding.platform.ads.common.AdListener2;
import ad.bidding.platform.adapter.plat122.Bid122Adapter;
import ad.bidding.platform.adapter.plat128.Bid128Adapter;
import welrilia.platform.adapter.bid.max.MaxBidController;
import ads.mediation.adapters.bidding.tapjoy.TapjoyBidAdapter;
import ad.network.adapter.platforms.mintegral.MintegralBidController;
import ad.bidding.platform.adapter.plat790.Bid790Adapter;
import ad.bidding.platform.adapter.plat818.Bid818Adapter;
import ads.bidding.adapters.networks.hybid.HybidBidAdapter;
import ad.bidding.platform.adapter.plat854.Bid854Adapter;
import ad.network.adapter.platforms.inmobi.InmobiAdapter;
import ad.bidding.platform.adapter.plat872.Bid872Adapter;
import adsdk.bidding.platform.ads.smaato.SmaatoBidAdapter;
import com.ads.utils.DebugPanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 竞价广告加载控制器
 * */
public class BidController
{
	String logTag = "DAUBidController";

	/**
	 * getPriceError maps these strings to report codes: "timeout" gives "1", "nobid" gives "2",
	 * "invalidrequest" gives "3", "unknownerror" gives "9", and any other value, including null,
	 * gives "0".
	 */
	private static String TIME_OUT = "timeout";
	private static String NO_BID = "nobid";
	private static String INVAILID_REQUEST = "invalidrequest";
	private static String UNKNOWN_ERROR = "unknownerror";

	private Context ctx;
	private AdConfig2 config;
	/**
	 * Only setBidConifig changes this flag, and it is true when the config lists at least one bid
	 * platform. startGitBid, isNotReady, getDefaultPriceMap and notifyBeforeWinner all check it
	 * first.
	 */
	private boolean isBidOpen = false;
	/**
	 * prepareS2SAuction sets this to false, and a prepare callback sets it to true once every S2S
	 * adapter is prepared. The prepare loop stops issuing requests when it is true, which can only
	 * happen if a callback fires while the loop is still running.
	 */
	private boolean mCompleteS2S ;
	private AdListener2 mBidAdListener;
	private Handler mHandler;
	/**
	 * startGitBid calls AdType.equals("Splash"), so setAdType must be called before any bidding
	 * starts. The "banner" check uses TextUtils.equals, which accepts null.
	 */
	private String AdType;
	/**
	 * Only the first eligible request of a controller whose type is not "Splash" is delayed by
	 * 5000 ms. The flag is never reset, so every later round starts at once.
	 */
	private boolean isFirstDelayRequest = false;
	/**
	 * Holds a waterfall price that won in deferred mode and has not yet been sent to the auctions.
	 * A value of 0 means nothing is pending, so a waterfall price of exactly 0 is never sent
	 * later.
	 */
	private double beforeWinPrice = 0l;
	/**
	 * Delay in milliseconds, 60000 by default. The load timer is posted with this delay when an
	 * adapter reports onAdRequest.
	 */
	private long mLoadOutTime = 60*1000l;//单位：毫秒

	/**
	 * mRequestTime is set at onAdRequest and only logs the load duration. mBidTime is set in
	 * gitBid and measures the S2S prepare time and total auction time.
	 */
	private long mRequestTime;
	private long mBidTime;
	/**
	 * The usual order is -1 or 10, then 0 while bidding, then 2 on a winner or 1 on timeout, then
	 * 3 or 4 after isBidWon, then 5 to 7 for loading, 8 and 9 for showing, and 10 on close.
	 */
	private static int STATE_START_BID = -1;	
	//	竞标超时
	private static int STATE_GET_BID_TIMEOUT = 1;
	//	竞标成功
	private static int STATE_SUCCESS_BID = 2;
	//	竞标成功 胜率成功
	private static int STATE_SUCCESS_PRICE = 3;
	//	竞标成功 胜率失败
	private static int STATE_FAILE_PRICE = 4;
	//	竞标成功 加载中
	private static int STATE_LOAD_BID = 5;
	//	竞标成功 加载成功
	private static int STATE_LOAD_BID_SUCCESS = 6;
	//	竞标成功 加载失败
	private static int STATE_LOAD_BID_FAILE = 7;
	//	竞标成功 显示中
	private static int STATE_SHOW_BID = 8;
	//	竞标成功 显示成功
	private static int STATE_SHOW_BID_SUCCESS = 9;
	//	竞标关闭
	private static int STATE_BID_CLOSE = 10;
	//	竞标开始
	private static int STATE_GET_BID = 0;
	private int mState = STATE_START_BID;

	/**
	 * Keyed by adapter.getAdPlatId(), not by the configured platformId, so a second adapter that
	 * reports the same id replaces the first.
	 */
	private HashMap<Integer, DauBidAdapter> mBidAdapterMap = new HashMap<Integer, DauBidAdapter>();
	/**
	 * Holds one entry per bid type that has at least one adapter. gitBid sets each value to false
	 * when it starts that type's auction, and its completion sets it to true. The round ends only
	 * when every value is true.
	 */
	private HashMap<Integer, Boolean> mAuctionTypeMap = new HashMap<Integer, Boolean>();

	/**
	 * In each auction group, the AuctionResult holds a test key and a control key, and the test
	 * key is set as the winner. The BidBagImpl is the empty input bag reused every round, and the
	 * BidBag field holds the bag returned when the auction completes. The S2S and BKS groups below
	 * follow the same pattern.
	 */
	private AuctionController mC2STestA;
	private AuctionResult mC2SAbTest;
	private AuctionController mC2SControl;
	private Auction mC2SABAuction;
	private BidBagImpl mC2SWaterfall;
	private BidBag mC2SKitWaterFall;

	private AuctionController mS2STestA;
	private AuctionResult mS2SAbTest;
	private AuctionController mS2SControl;
	private Auction mS2SABAuction;
	private BidBagImpl mS2SWaterfall;
	private BidBag mS2SKitWaterFall;
	/**
	 * Set to false when the prepare timer is posted and to true when it fires. startAuctionS2S
	 * checks it so that a prepare finishing after the timeout does not start an S2S auction for a
	 * type already marked done.
	 */
	private boolean isPrepareTimeOut ;

	private AuctionController mBKSTestA;
	private AuctionResult mBKSAbTest;
	private AuctionController mBKSControl;
	private Auction mBKSABAuction;
	private BidBagImpl mBKSWaterfall;
	private BidBag mBKSKitWaterFall;

	/**
	 * The winner of the latest round. mSuccessPlatId 0 means there is no winner, and getBidAdapter
	 * resolves the winning adapter from this id.
	 */
	private Bid mSuccessBid;
	private int mSuccessPlatId;

	/**
	 * Fires bidTimeOut seconds after startBidS2S if the prepare step has not finished. It marks
	 * type 1 as complete with no bag, so the round can still end with only the C2S and BKS
	 * results.
	 */
	private Runnable AuctionPrepareTimeOutRunable = new Runnable() {

		@Override
		public void run() {
//			获取价格 超时
			log("AuctionS2SPrepareTimeOutRunable timeOut true ");
			isPrepareTimeOut = true;
			mS2SKitWaterFall = null;
			mAuctionTypeMap.put(1, true);

			if (checkAllAuctionComplete()) {
				setBidAuctionBack();
				log("Auction Completed time : "+(+(System.currentTimeMillis()-mBidTime)/1000));
			}
		}
	} ;
	/**
	 * Only moves the state to timeout. setBidWinAdapter cancels it when a winner is found, and if
	 * it fires first, isBidWon reports a loss with zeroed prices.
	 */
	private Runnable getBidTimeOutRunable = new Runnable() {

		@Override
		public void run() {
//			获取价格 超时
			log("getBidTimeOutRunable timeOut true ");

			mState = STATE_GET_BID_TIMEOUT;
		}
	} ;

	/**
	 * A single reused map with the keys winPrice, losePrice and losePlat. isBidWon and
	 * getDefaultPriceMap overwrite it, and getWinPriceMap returns the same instance.
	 */
	HashMap<String,String> winLoseMap = new HashMap<String,String>();
	/**
	 * Posted when the winning adapter reports onAdRequest. When it fires, it marks the load as
	 * failed, calls setLoadBack on the current winner and reports onAdLoadFailed to the outer
	 * listener.
	 */
	private Runnable loadBidTimeOutRunable = new Runnable() {

		@Override
		public void run() {
//			加载 超时
			log("loadBidTimeOutRunable timeOut true ");

			mState = STATE_LOAD_BID_FAILE;
			if (getBidAdapter()!=null) {
				getBidAdapter().setLoadBack();
			}
			if (mBidAdListener!=null) {
				mBidAdListener.onAdLoadFailed();
			}
		}
	} ;                             


	/**
	 * Given to every adapter. It updates mState and the load timer before forwarding each event to
	 * mBidAdListener. The adapters' onAdBidPrice and onAdBidAuction calls are dropped here,
	 * because the controller reports those events itself from setBidAuctionBack, setBidWinAdapter
	 * and gitBid.
	 */
	private AdListener2 controllerBidAdListener = new AdListener2() {

		@Override
		public void onAdRequest() {
			// The load timeout is measured from the adapter's own request, not from loadBid.
			mRequestTime = System.currentTimeMillis();
			setLoadBidTimeOut();

			if (mBidAdListener!=null) {
				mBidAdListener.onAdRequest();
			}
		}

		@Override
		public void onAdLoadFailed() {

			// Cancelling first stops the timer from reporting a second failure for the same load.
			cancelLoadBidTimeOut();

			 mState = STATE_LOAD_BID_FAILE;

			if (mBidAdListener!=null) {
				mBidAdListener.onAdLoadFailed();
			}
		}

		@Override
		public void onAdLoaded() {
			// Integer seconds, so 2500 ms is logged as 2.
			long requestTime = (System.currentTimeMillis()-mRequestTime) /1000;
			log(" onAdLoaded  time : "+(requestTime));
			cancelLoadBidTimeOut();

			mState = STATE_LOAD_BID_SUCCESS;

			if (mBidAdListener!=null) {
				mBidAdListener.onAdLoaded();
			}
		}

		@Override
		public void onAdShow() {
			mState = STATE_SHOW_BID_SUCCESS;
			if (mBidAdListener!=null) {
				mBidAdListener.onAdShow();
			}
		}

		@Override
		public void onAdClick() {
			if (mBidAdListener!=null) {
				mBidAdListener.onAdClick();
			}
		}

		@Override
		public void onAdClosed() {
			closeBid();
		}

		@Override
		public void onAdShowFailed(String msg) {
			if (mBidAdListener!=null) {
				mBidAdListener.onAdShowFailed(msg);
			}
		}
		@Override
		public void onAdCompleted() {
			if (mBidAdListener!=null) {
				mBidAdListener.onAdCompleted();
			}
		}

		@Override
		public void onAdRewarded(String blockId) {
			if (mBidAdListener!=null) {
				mBidAdListener.onAdRewarded(blockId);
			}

		}

		@Override
		public void onAdBidPrice(int platId) {
		}

		@Override
		public void onAdBidAuction() {
		}
	} ;

	/**
	 * Sets up the bidding SDK with debug on. No adapters exist until setBidConifig is called.
	 */
	public BidController (Context ctx) {
		this.ctx = ctx;
		init();
	}

	private void init() {
		BidSdk.init(ctx);
		BidSdk.setDebug(true);
	}

	/**
	 * Platform ids above 10000 are reduced by integer division by 100, so 12801 becomes 128 and
	 * 85001 becomes 850. Each known id builds its adapter, passes in the shared config and this
	 * platform's config, attaches the shared listener and registers the adapter. Ids with no case
	 * are ignored, and some pairs share one adapter class, such as 850 and 867, 737 and 854, and
	 * 145 and 859.
	 */
	private void createAdapters(BidPlatformConfig bidPlatformConfig) {
		int platId = bidPlatformConfig.platformId;
		if (platId > 10000) {
			platId = platId/100;
		}
		DauBidAdapter adapter = null;
		switch (platId) {
			case 128:
				adapter = new Bid128Adapter(ctx);
				adapter.setConfig(config, bidPlatformConfig);
				adapter.setAdListener(controllerBidAdListener);
				putAdapterMap(adapter);
				break;
			case 738:
				adapter = new TapjoyBidAdapter(ctx);
				adapter.setConfig(config, bidPlatformConfig);
				adapter.setAdListener(controllerBidAdListener);
				putAdapterMap(adapter);
				break;
			case 122:
				adapter = new Bid122Adapter(ctx);
				adapter.setConfig(config, bidPlatformConfig);
				adapter.setAdListener(controllerBidAdListener);
				putAdapterMap(adapter);
				break;
			case 789:
				adapter = new MintegralBidController(ctx);
				adapter.setConfig(config, bidPlatformConfig);
				adapter.setAdListener(controllerBidAdListener);
				putAdapterMap(adapter);
				break;
			case 850:
			case 867:
				adapter = new InmobiAdapter(ctx);
				adapter.setConfig(config, bidPlatformConfig);
				adapter.setAdListener(controllerBidAdListener);
				putAdapterMap(adapter);
				break;
			case 790:
				adapter = new Bid790Adapter(ctx);
				adapter.setConfig(config, bidPlatformConfig);
				adapter.setAdListener(controllerBidAdListener);
				putAdapterMap(adapter);
				break;
			case 737:
			case 854:
				adapter = new Bid854Adapter(ctx);
				adapter.setConfig(config, bidPlatformConfig);
				adapter.setAdListener(controllerBidAdListener);
				putAdapterMap(adapter);
				break;
			case 818:
				adapter = new Bid818Adapter(ctx);
				adapter.setConfig(config, bidPlatformConfig);
				adapter.setAdListener(controllerBidAdListener);
				putAdapterMap(adapter);
				break;
			case 851:
				adapter = new HybidBidAdapter(ctx);
				adapter.setConfig(config, bidPlatformConfig);
				adapter.setAdListener(controllerBidAdListener);
				putAdapterMap(adapter);
				break;
			case 872:
				adapter = new Bid872Adapter(ctx);
				adapter.setConfig(config, bidPlatformConfig);
				adapter.setAdListener(controllerBidAdListener);
				putAdapterMap(adapter);
				break;
			case 886:
				adapter = new SmaatoBidAdapter(ctx);
				adapter.setConfig(config, bidPlatformConfig);
				adapter.setAdListener(controllerBidAdListener);
				putAdapterMap(adapter);
				break;
			case 145:
			case 859:
				adapter = new MaxBidController(ctx);
				adapter.setConfig(config, bidPlatformConfig);
				adapter.setAdListener(controllerBidAdListener);
				putAdapterMap(adapter);
				break;
			default:
				break;
		}
	}

	/**
	 * Sends a prepare request to every checked type-1 adapter. Each success callback rechecks all
	 * of them, and the first callback that finds every one prepared starts the S2S auction. If
	 * there is no checked type-1 adapter, no callback arrives and type 1 ends only through the
	 * prepare timeout.
	 */
	private void prepareS2SAuction() {
		Iterator<HashMap.Entry<Integer, DauBidAdapter>> entries = mBidAdapterMap.entrySet().iterator();
		mCompleteS2S = false;
		while (entries.hasNext() && !mCompleteS2S) {
			HashMap.Entry<Integer, DauBidAdapter> entry = entries.next();
			DauBidAdapter mBidAdapter = entry.getValue();
			if (mBidAdapter.getBidType() == 1) {
				if (mBidAdapter.isCheck()) {
					log("prepareS2SAuction platId: "+mBidAdapter.getAdPlatId());
					mBidAdapter.prepareAuction(new DauBidAdapter.PrepareListener() {
						@Override
						public void onPrepareSuccess() {
							if (checkS2SPrepareComplete()) {
								startAuctionS2S();
								mCompleteS2S = true;
							}
						}
					});
				}
			}
		}
	}

	public void setAdType(String adType) {
		this.AdType = adType;
	}

	/**
	 * The no-argument Handler binds to the calling thread's Looper, and every timer posts to it.
	 * This method must therefore run on a Looper thread before startGitBid.
	 */
	public void setBidAdListener(AdListener2 listener) {
		this.mBidAdListener = listener;
		mHandler = new Handler();
	}

	/**
	 * Only reaches the current winner's adapter, so calling it before a round produces a winner
	 * has no effect.
	 */
	public void setRootView(ViewGroup adContianer) {
		if (getBidAdapter() != null) {
			getBidAdapter().setRootView(adContianer);
		}
	}

	public void setLoadOutTime(long time) {
		this.mLoadOutTime = time;
	}

	/**
	 * A null config, or one with an empty or null list, turns bidding off and keeps any previous
	 * config. Calling this again adds adapters again, and entries with the same plat id replace
	 * earlier ones.
	 */
	public void setBidConifig(AdConfig2 bidConfig) {
		List<BidPlatformConfig> bidconfigs = null;
		if (bidConfig!=null) {
			config = bidConfig;
			bidconfigs = config.bidPlatVirIds;
		}
		log(" setConifig bidconfigs : "+bidconfigs);
		if (bidconfigs == null || bidconfigs.size() == 0) {
			//	此处为竞价开关，bidConfig为空代表关闭
			isBidOpen = false;
		} else {
			isBidOpen = true;
			for(int i=0;i<bidconfigs.size();++i) {
				BidPlatformConfig bidPlatformConfig = bidconfigs.get(i);
				createAdapters(bidPlatformConfig);
			}
		}
	}

	/**
	 * mLoadOutTime is in milliseconds.
	 */
	private void setLoadBidTimeOut(){
		//  请求开始时开启加载超时定时器
		mHandler.postDelayed(loadBidTimeOutRunable, mLoadOutTime);
	};

	private void cancelLoadBidTimeOut(){
		mHandler.removeCallbacks(loadBidTimeOutRunable);
	}

	/**
	 * A new round may start from the start, timeout, lost-price, load-failed and closed states.
	 * For example, state 4 is allowed but state 2 is not. Banners may also start a round while
	 * showing. In the delayed path, the state moves to 0 at once, so a repeat call during the 5000
	 * ms wait is rejected.
	 */
	public void startGitBid(){
		boolean isCanRequest = false;
		if (isBidOpen) {
			log(" startGitBid mState "+mState);
			//	获取价格无效 竞价请求结束
			if (mState == STATE_START_BID || mState == STATE_GET_BID_TIMEOUT || mState == STATE_FAILE_PRICE
				|| mState == STATE_LOAD_BID_FAILE || mState == STATE_BID_CLOSE) {
				isCanRequest = true;
			}

			if (TextUtils.equals(AdType, "banner") && !isCanRequest) {
				//	横幅广告在显示时也可以请求下一轮竞价
				if (mState == STATE_SHOW_BID || mState == STATE_SHOW_BID_SUCCESS) {
					isCanRequest = true;
				}
			}

			log(" startGitBid canRequest "+isCanRequest);

			if (isCanRequest) {
				//	满足竞价请求 非开屏广告第一次延迟5秒请求 之后立即请求
				if (!isFirstDelayRequest && !AdType.equals("Splash") ) {
					log(" startGitBid delay ");

					isFirstDelayRequest = true;

					mState = STATE_GET_BID;

					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							gitBid();
						}
					}, 5000);

				} else {
					gitBid();
				}
			}

		} else {
			log(" startGitBid isBidOpen false ");
		}
	}

	/**
	 * The winner is cleared before startGitBid. The closed state is always eligible, so the next
	 * round starts at once, or after 5000 ms if no round has started yet.
	 */
	private void closeBid(){
		mState = STATE_BID_CLOSE;
		if (mBidAdListener!=null) {
			mBidAdListener.onAdClosed();
		}

		if (mSuccessBid != null) {
			mSuccessBid = null;
		}
		if (mSuccessPlatId != 0) {
			mSuccessPlatId = 0;
		}
		startGitBid();
	}

	/**
	 * Starts the bid timer before launching the auctions and records the round's start time. Each
	 * type's entry is reset to false as its auction is started.
	 */
	private void gitBid() {
		mState = STATE_GET_BID;
		startBidTimeOut();
		mBidTime = System.currentTimeMillis();

		Iterator<HashMap.Entry<Integer, Boolean>> entries = mAuctionTypeMap.entrySet().iterator();
		while (entries.hasNext()) {
			HashMap.Entry<Integer, Boolean> entry = entries.next();
			int mBidType = entry.getKey();
			entry.setValue(false);
			switch (mBidType) {
				case 0:
					startBidC2S();
					break;
				case 1:
					startBidS2S();
					break;
				case 2:
					startBidBKS();
					break;
				default:
					break;
			}
		}

		if (mBidAdListener!=null) {
			mBidAdListener.onAdBidAuction();
		}
	}

	/**
	 * A fresh Auction is built every round, so the adapters' isCheck state is read again each
	 * time. The result is stored and type 0 is marked done.
	 */
	private void startBidC2S() {
		log("startBidC2S ");
		mC2SKitWaterFall = null;
		mC2SABAuction = getC2SAuctionBuilder();
		mC2SABAuction.start(mC2SWaterfall, new AuctionCompleteListener() {
			@Override
			public void onAuctionCompleted(BidBag bidKitWaterFall) {
				log("BidC2S Auction Completed");
				mC2SKitWaterFall = bidKitWaterFall;
				mAuctionTypeMap.put(0, true);
				if (checkAllAuctionComplete()) {
					setBidAuctionBack();
					log("Auction Completed time : "+(+(System.currentTimeMillis()-mBidTime)/1000));
				}
			}
		});
	}

	/**
	 * The prepare timer is posted before any prepare request, so it also covers adapters that
	 * never answer.
	 */
	private void startBidS2S() {
		log("startBidS2S ");
		mS2SKitWaterFall = null;
		startS2SAuctionPrepareTimeOut();
		prepareS2SAuction();
	}

	/**
	 * The auction gets only the part of the bidTimeOut budget that the prepare step left. For
	 * example, a 3-second budget with a 1200 ms prepare leaves 3000 - 1200 = 1800 ms.
	 */
	private void startAuctionS2S() {
		log("startAuctionS2S onPrepareSuccess");
		if (isPrepareTimeOut) {
			log("startAuctionS2S isPrepareTimeOut true");
			return;
		}
		cancelAuctionPrepareTimeOut();
		long prepareTime  = System.currentTimeMillis() - mBidTime;
		log("startAuctionS2S prepare Complete time: "+prepareTime);
		mS2SABAuction = getS2SAuctionBuilder();
		AuctionCompleteListener listener = new AuctionCompleteListener(){
			@Override
			public void onAuctionCompleted(BidBag bidKitWaterFall) {
				log("BidS2S Auction Completed");
				mS2SKitWaterFall = bidKitWaterFall;
				mAuctionTypeMap.put(1, true);
				if (checkAllAuctionComplete()) {
					setBidAuctionBack();
					log("Auction Completed time : "+(+(System.currentTimeMillis()-mBidTime)/1000));
				}
			}

		};

		long auctionTimeOut = (long) config.bidTimeOut*1000L;
		long timeout = auctionTimeOut - prepareTime;
		log("startAuctionS2S auctionTimeOut time: "+timeout);
		mS2SABAuction.startWithTimeout(AuctionExecutors.getInstance().getS2SExecutor(), mS2SWaterfall, listener, timeout, 1);
	}

	/**
	 * BKS has no prepare step, so its auction gets the full bidTimeOut, converted from seconds to
	 * milliseconds.
	 */
	private void startBidBKS() {
		log("startBidBKS ");

		mBKSKitWaterFall = null;
		mBKSABAuction = getBKSAuctionBuilder();

		AuctionCompleteListener listener = new AuctionCompleteListener(){
			@Override
			public void onAuctionCompleted(BidBag bidKitWaterFall) {
				log("BidBKS Auction Completed");
				mBKSKitWaterFall = bidKitWaterFall;
				mAuctionTypeMap.put(2, true);
				if (checkAllAuctionComplete()) {
					setBidAuctionBack();
					log("Auction Completed time : "+(+(System.currentTimeMillis()-mBidTime)/1000));
				}
			}
		};

		long auctionTimeOut = (long) config.bidTimeOut*1000L;
		log("startAuctionBKS auctionTimeOut time: "+auctionTimeOut);
		mBKSABAuction.startWithTimeout(AuctionExecutors.getInstance().getBksExecutor(),mBKSWaterfall,listener,auctionTimeOut,2);
	}

	/**
	 * Merges the returned bags in the order C2S, S2S, BKS, reading only BidBagImpl instances. Each
	 * bid with a registered adapter is reported as a success or a failure. The first bid flagged
	 * isHigherFloorPirce in that order becomes the winner, and later flagged bids are only
	 * reported. Bids whose plat id has no adapter are skipped, and if there is no winner the
	 * listener gets onAdBidPrice(0).
	 */
	private void setBidAuctionBack() {
		log(" setBidAuctionBack ");
		mSuccessBid = null;
		mSuccessPlatId = 0;

		BidBagImpl resultWaterfall = new BidBagImpl();

		if(mC2SKitWaterFall != null && mC2SKitWaterFall instanceof BidBagImpl){
			Iterable<Bid> kitBidItr = ((BidBagImpl) mC2SKitWaterFall).entries();
			for (Bid kitBid : kitBidItr) {
				resultWaterfall.add(kitBid);
			}
		}
		if(mS2SKitWaterFall != null && mS2SKitWaterFall instanceof BidBagImpl){
			Iterable<Bid> kitBidItr = ((BidBagImpl)mS2SKitWaterFall).entries();
			for (Bid kitBid : kitBidItr) {
				resultWaterfall.add(kitBid);
			}
		}
		if(mBKSKitWaterFall != null && mBKSKitWaterFall instanceof BidBagImpl){
			Iterable<Bid> kitBidItr = ((BidBagImpl) mBKSKitWaterFall).entries();
			for (Bid kitBid : kitBidItr) {
				resultWaterfall.add(kitBid);
			}
		}

		if (resultWaterfall.size() == 0 ) {
			log(" resultWaterfall no bid ");
		}
		for (Bid entryBid : resultWaterfall.entries()) {
			com.facebook.biddingkit.gen.BidResult bid = entryBid.getBid();
			String priceError = entryBid.getError();

			log(" entryBid getPlatId " + (bid != null ? bid.getPlatId() : 0));

			DauBidAdapter bidAdapter = bid != null ? getBidAdapterByPlatId(bid.getPlatId()) : null;

			if (bidAdapter == null) {
				log(" get adapter form entryName fail ");

			} else {
				if (bid != null && TextUtils.isEmpty(priceError)) {
					log(" reportBidPriceRequestSuccess : ");
					bidAdapter.reportBidPriceRequestSuccess();

					log("getBidderName : "+bid.getBidderName());
					log("getPrice : "+bid.getPrice());
					log("bidPrice invalid : "+bid.isHigherFloorPirce());

					if (bid.isHigherFloorPirce()){
						if (mSuccessPlatId == 0) {
							// The bid's price is stored on the adapter so that isBidWon can read
							// it back through getBidderPrice.
							bidAdapter.setBidderPrice(bid.getPrice());

							mSuccessPlatId = bid.getPlatId();
							mSuccessBid = entryBid;
							log("mSuccessPlatId : "+mSuccessPlatId);
							setBidWinAdapter(bidAdapter);
						}
					}
				} else {
					log(" reportBidPriceRequestFail priceError : "+priceError);
					bidAdapter.reportBidPriceRequestFail(getPriceError(priceError));
				}
			}
		}

		if (getBidAdapter() == null) {
			if (mBidAdListener!=null) {
				mBidAdListener.onAdBidPrice(0);
			}
		}
	}

	/**
	 * Cancelling the bid timer keeps the state at 2, so isBidWon can compare prices.
	 */
	private void setBidWinAdapter(DauBidAdapter bidAdapter) {
		bidAdapter.reportBidPriceHeigh();
		log(" setWinAdapter bidAdapter : "+bidAdapter);
		cancelTimeOut();
		mState = STATE_SUCCESS_BID;
		if (mBidAdListener!=null) {
			mBidAdListener.onAdBidPrice(bidAdapter.getAdPlatId());
		}
	}

	/**
	 * Returns null when there is no winner (id 0) or when the id has no registered adapter.
	 */
	public DauBidAdapter getBidAdapter(){
	    return getBidAdapterByPlatId(mSuccessPlatId);
	}

	public HashMap<String, String> getWinPriceMap(){
		return winLoseMap;
	}

	public boolean isSuccessBid(){
		return mState == STATE_SUCCESS_BID;
	}

	public boolean isBidWonFailed(){
		return mState == STATE_FAILE_PRICE;
	}

	public boolean isBidOpen(){
		return isBidOpen;
	}

	/**
	* 缓存广告
	* */
	public boolean isCachedAd() {
	    return mState == STATE_LOAD_BID_SUCCESS;
	}
	/**
	* 竞标成功 胜率成功
	* */
	public boolean isBidWon(double waterfallPrice,int losePlatId,boolean isDefferred) {
		// The timeout path writes zero prices and losePlat -1 without changing the state. Any
		// state other than 2 or 4 returns false and leaves the map untouched. The bidder price is
		// divided by 100000, so 300000 becomes 3, and a tie goes to the bid. When the waterfall
		// wins, its price is sent at once, or kept for notifyBeforeWinner when isDefferred is
		// true.
		if (mState == STATE_GET_BID_TIMEOUT) {
			log(" isBidWon bid time out : ");
			winLoseMap.put("winPrice",String.valueOf(0));
			winLoseMap.put("losePrice",String.valueOf(0));
			winLoseMap.put("losePlat",String.valueOf(-1));

			return false;
		}
		if (mState != STATE_SUCCESS_BID && mState != STATE_FAILE_PRICE) {
			return false;
		}
		if (config == null ||  mSuccessPlatId == 0) {
			mState = STATE_FAILE_PRICE;
			return false;
		}

		double testWonPrice = 0l; 
		if (getBidAdapter()!=null) {
			testWonPrice = getBidAdapter().getBidderPrice()/100000;
		}

		log(" isWaterfallWon waterfallPrice : "+waterfallPrice);
		log(" isWaterfallWon testWonPrice : "+testWonPrice);

		if (waterfallPrice<= testWonPrice) {
			log(" isBidWon bid Win : ");
			mState = STATE_SUCCESS_PRICE;
			//	命中 记录bid胜利
			winLoseMap.put("winPrice",String.format(Locale.US, "%.8f",testWonPrice));
			winLoseMap.put("losePrice",String.format(Locale.US, "%.8f",waterfallPrice));
			winLoseMap.put("losePlat",String.valueOf(losePlatId));

			if (getBidAdapter()!=null) {
				getBidAdapter().setWinMap(winLoseMap);
			}

			// A bid win discards any waterfall price still pending from an earlier deferred loss.
			beforeWinPrice = 0;

			notifyDisplayWinner();
			return true;
		}

		log(" isBidWon waterfall Win : ");
		mState = STATE_FAILE_PRICE;
		//	未命中 记录waterfall胜利
		winLoseMap.put("winPrice",String.format(Locale.US, "%.8f",waterfallPrice));
		winLoseMap.put("losePrice",String.format(Locale.US, "%.8f",testWonPrice));
		winLoseMap.put("losePlat",String.valueOf(getBidAdapter()!=null?getBidAdapter().getAdPlatId():""));

		if (!isDefferred) {
			//	未命中竞价，立即通知瀑布流价格胜利
			notifyDisplayWinner(waterfallPrice);
		} else {
			//	延时加载时保存瀑布流价格，在延时加载结束后通知竞价胜利
			beforeWinPrice = waterfallPrice;
		}

		return false;
	}

	/**
	 * When bidding is off, the map is returned as it stands, with whatever values the last round
	 * wrote.
	 */
	public HashMap<String, String> getDefaultPriceMap(double watePrice){
		if (isBidOpen) {
			winLoseMap.put("winPrice",String.valueOf(watePrice));
			winLoseMap.put("losePrice",String.valueOf(0));
			winLoseMap.put("losePlat",String.valueOf(-1));
		}
		return winLoseMap;
	}

	/**
	 * Sends the winning bid to every auction built so far. Auctions from earlier rounds stay
	 * referenced until the next round replaces them.
	 */
	public void notifyDisplayWinner() {
		log(" notifyDisplayWinner ");
		if (mC2SABAuction!=null) {
			mC2SABAuction.notifyWinner(mSuccessBid);
		}
		if (mS2SABAuction!=null) {
			mS2SABAuction.notifyWinner(mSuccessBid);
		}
		if (mBKSABAuction!=null) {
			mBKSABAuction.notifyWinner(mSuccessBid);
		}
	}

	/**
	 * The state moves to loading even when there is no winner. The load timer starts only when the
	 * adapter calls onAdRequest.
	 */
	public void loadBid(){
		mState = STATE_LOAD_BID;
		if (mSuccessBid!=null) {
			com.facebook.biddingkit.gen.BidResult bid = mSuccessBid.getBid();
			if (getBidAdapter()!=null) {
				getBidAdapter().loadAd(bid);
			}
		}
	}

	public void showBid()
	{
		mState = STATE_SHOW_BID;
		if (getBidAdapter()!=null) {
			getBidAdapter().showAd();
		}
	}

	/**
	 * Returns false, meaning usable, for the start state, price won, loading, loaded and showing
	 * states.
	 */
	public boolean isNotReady() {
		if (!isBidOpen) {
			return true;
		}
		//	以下状态时竞价广告不可用
		if (mState == STATE_GET_BID || mState == STATE_GET_BID_TIMEOUT || mState == STATE_SUCCESS_BID
			|| mState == STATE_FAILE_PRICE || mState == STATE_LOAD_BID_FAILE || mState == STATE_BID_CLOSE) {
			return true;
		}
		return false;
	}

	/**
	 * Forwards the pause to every registered adapter, not only the winner. onResume below does the
	 * same.
	 */
	public void onPause(){
		log(" onPause ");
		Iterator<HashMap.Entry<Integer, DauBidAdapter>> entries = mBidAdapterMap.entrySet().iterator();
		while (entries.hasNext()) {
			HashMap.Entry<Integer, DauBidAdapter> entry = entries.next();
			DauBidAdapter mBidAdapterTemp = entry.getValue();
			mBidAdapterTemp.onPause();
		}
	}

	public void onResume(){
		log(" onResume ");
		Iterator<HashMap.Entry<Integer, DauBidAdapter>> entries = mBidAdapterMap.entrySet().iterator();
		while (entries.hasNext()) {
			HashMap.Entry<Integer, DauBidAdapter> entry = entries.next();
			DauBidAdapter mBidAdapterTemp = entry.getValue();
			mBidAdapterTemp.onResume();
		}
	}

	public boolean isBidShow() {
		return mState == STATE_SHOW_BID_SUCCESS;
	}

	/**
	 * Sends a waterfall price that isBidWon held back in deferred mode, then clears it so it is
	 * sent only once.
	 */
	public void notifyBeforeWinner() {
		if (!isBidOpen) {
			log(" notifyBeforeWinner isBidOpen false ");
			return;
		}

		log(" notifyBeforeWinner beforeWinPrice "+beforeWinPrice);
		//	延时广告在加载结束后通知
		if (beforeWinPrice != 0l) {
			//	通知竞价平台胜利
			notifyDisplayWinner(beforeWinPrice);
			beforeWinPrice = 0.0;
		}
	}

	/**
	 * Builds a synthetic bid with plat id 0, bidder name "waterfall" and the price multiplied by
	 * 100000, so 1.25 becomes 125000, the same scale as bidder prices. That bid is sent to each
	 * existing auction as the winner.
	 */
	public void notifyDisplayWinner(double watePrice) {
		log(" notifyDisplayWinner ");

		BidEntry bidEntry = new BidEntry(new com.facebook.biddingkit.gen.BidResult(){

			@Override
			public String getPayload() {
				return null;
			}

			@Override
			public String getPlacementId() {
				return null;
			}

			@Override
			public int getPlatId() {
				return 0;
			}

			@Override
			public double getPrice() {
				return watePrice*100000;
			}

			public String getCurrency() {
				return null;
			}

			@Override
			public String getBidderName() {
				return "waterfall";
			}

			@Override
			public boolean isHigherFloorPirce() {
				return false;
			}

		}, watePrice*100000 , "waterfall");
		if (mC2SABAuction!=null) {
			mC2SABAuction.notifyWinner(bidEntry);
		}
		if (mS2SABAuction!=null) {
			mS2SABAuction.notifyWinner(bidEntry);
		}
		if (mBKSABAuction!=null) {
			mBKSABAuction.notifyWinner(bidEntry);
		}

	}

	/**
	 * True when every registered type is done, and also true when the map is empty.
	 */
	private boolean checkAllAuctionComplete(){
		boolean isComplete = true;
		Iterator<HashMap.Entry<Integer, Boolean>> entries = mAuctionTypeMap.entrySet().iterator();
		while (entries.hasNext()) {
			HashMap.Entry<Integer, Boolean> entry = entries.next();
			Boolean isCompleteTemp = entry.getValue();
			if (!isCompleteTemp) {
				isComplete = false;
			}
		}
		return isComplete;
	}

	/**
	 * True when every checked type-1 adapter reports STATE_PREPARE_SUCCESS. Unchecked adapters are
	 * ignored, and when there are none the result is true.
	 */
	private boolean checkS2SPrepareComplete(){
		boolean isComplete = true;
		Iterator<HashMap.Entry<Integer, DauBidAdapter>> entries = mBidAdapterMap.entrySet().iterator();
		while (entries.hasNext()) {
			HashMap.Entry<Integer, DauBidAdapter> entry = entries.next();
			DauBidAdapter mBidAdapterTemp = entry.getValue();
			if (mBidAdapterTemp.getBidType() == 1) {
				if (mBidAdapterTemp.isCheck()) {
					log("checkS2SPrepareComplete platid : "+mBidAdapterTemp.getAdPlatId()+" getPrepareState: "+mBidAdapterTemp.getPrepareState());
					if (mBidAdapterTemp.getPrepareState() != DauBidAdapter.STATE_PREPARE_SUCCESS) {
						log("getStateRequest platid: "+mBidAdapterTemp.getAdPlatId());

						isComplete = false;
					}
				}
			}
		}
		log("isPrepareComplete : "+isComplete);
		return isComplete;
	}

	/**
	 * Id 0 is reserved to mean no winner, so it never resolves to an adapter.
	 */
	private DauBidAdapter getBidAdapterByPlatId(int platId){
		if (platId != 0 && mBidAdapterMap.containsKey(platId)) {
			return mBidAdapterMap.get(platId);
		}
		return null;
	}
	
	private void putAdapterMap(DauBidAdapter adapter){
		mBidAdapterMap.put(adapter.getAdPlatId(), adapter);
		putAuctionMap(adapter);
	}

	/**
	 * The first adapter of a bid type registers the type as not done and builds its keys and input
	 * bag. Later adapters of the same type reuse them.
	 */
	private void putAuctionMap(DauBidAdapter adapter){
		if(!mAuctionTypeMap.containsKey(adapter.getBidType())){
			mAuctionTypeMap.put(adapter.getBidType(), false);
			switch (adapter.getBidType()) {
				case 0:
					createC2SAbTest();
					break;
				case 1:
					createS2SAbTest();
					break;
				case 2:
					createBKSAbTest();
				break;
				default:
				break;
			}
		}
	}

	/**
	 * Both keys are added as losers, and then the test key is set as the winner. The input bag is
	 * created once and passed to every C2S round.
	 */
	private void createC2SAbTest(){
		mC2SAbTest = new AuctionResult();
		mC2STestA = new StringBidKey("c2stest");
		mC2SControl = new StringBidKey("c2scontrol");

		mC2SAbTest.addLoser(mC2STestA);
		mC2SAbTest.addLoser(mC2SControl);
		mC2SAbTest.setWinner(mC2STestA);

		mC2SWaterfall = new BidBagImpl();
	}

	private void createS2SAbTest(){
		mS2SAbTest = new AuctionResult();
		mS2STestA = new StringBidKey("s2stest");
		mS2SControl = new StringBidKey("s2scontrol");

		mS2SAbTest.addLoser(mS2STestA);
		mS2SAbTest.addLoser(mS2SControl);
		mS2SAbTest.setWinner(mS2STestA);

		mS2SWaterfall = new BidBagImpl();
	}

	/**
	 * Checked adapters add their bidder under the test key and report a request only when the
	 * bidder is not null. Unchecked adapters add a null bidder under the test key, and the control
	 * key always gets one null bidder. The S2S and BKS builders below follow the same rules.
	 */
	private Auction getC2SAuctionBuilder() {
		Auction.Builder bidAuction = new Auction.Builder(mC2SAbTest);

		Iterator<HashMap.Entry<Integer, DauBidAdapter>> entries = mBidAdapterMap.entrySet().iterator();
		while (entries.hasNext()) {
			HashMap.Entry<Integer, DauBidAdapter> entry = entries.next();
			DauBidAdapter mBidAdapterTemp = entry.getValue();
			if (mBidAdapterTemp.getBidType() == 0) {
				if (mBidAdapterTemp.isCheck()) {
					log("createAuctionBidder platId: "+mBidAdapterTemp.getAdPlatId());

					com.facebook.biddingkit.bidders.Bidder mBidder = mBidAdapterTemp.createAuctionBidder();
					if (mBidder != null) {
						bidAuction.addBidder(mC2STestA, mBidder);
						mBidAdapterTemp.reportBidPriceRequest();
					}
				} else {
					bidAuction.addBidder(mC2STestA, null);
				}
			}
		}
		bidAuction.addBidder(mC2SControl, null);
		return bidAuction.build();
	}

	private Auction getS2SAuctionBuilder() {
		Auction.Builder bidAuction = new Auction.Builder(mS2SAbTest);
		Iterator<HashMap.Entry<Integer, DauBidAdapter>> entries = mBidAdapterMap.entrySet().iterator();
		while (entries.hasNext()) {
			HashMap.Entry<Integer, DauBidAdapter> entry = entries.next();
			DauBidAdapter mBidAdapterTemp = entry.getValue();
			if (mBidAdapterTemp.getBidType() == 1) {
				if (mBidAdapterTemp.isCheck()) {
					log("createAuctionBidder platId: "+mBidAdapterTemp.getAdPlatId());

					com.facebook.biddingkit.bidders.Bidder mBidder = mBidAdapterTemp.createAuctionBidder();
					if (mBidder != null) {
						bidAuction.addBidder(mS2STestA, mBidder);
						mBidAdapterTemp.reportBidPriceRequest();
					}
				} else {
					bidAuction.addBidder(mS2STestA, null);
				}
			}
		}
		bidAuction.addBidder(mS2SControl, null);
		return bidAuction.build();
	}

	private void createBKSAbTest() {
		mBKSAbTest = new AuctionResult();
		mBKSTestA = new StringBidKey("bkstest");
		mBKSControl = new StringBidKey("bkscontrol");

		mBKSAbTest.addLoser(mBKSTestA);
		mBKSAbTest.addLoser(mBKSControl);
		mBKSAbTest.setWinner(mBKSTestA);

		mBKSWaterfall = new BidBagImpl();
	}

	private Auction getBKSAuctionBuilder(){
		Auction.Builder bidAuction = new Auction.Builder(mBKSAbTest);

		Iterator<HashMap.Entry<Integer, DauBidAdapter>> entries = mBidAdapterMap.entrySet().iterator();
		while (entries.hasNext()) {
			HashMap.Entry<Integer, DauBidAdapter> entry = entries.next();
			DauBidAdapter mBidAdapterTemp = entry.getValue();
			if (mBidAdapterTemp.getBidType() == 2) {
				if (mBidAdapterTemp.isCheck()) {
					log("createAuctionBidder platId: "+mBidAdapterTemp.getAdPlatId());

					com.facebook.biddingkit.bidders.Bidder mBidder = mBidAdapterTemp.createAuctionBidder();
					if (mBidder != null) {
						bidAuction.addBidder(mBKSTestA, mBidder);
						mBidAdapterTemp.reportBidPriceRequest();
					}
				} else {
					bidAuction.addBidder(mBKSTestA, null);
				}
			}
		}
		bidAuction.addBidder(mBKSControl, null);
		return bidAuction.build();
	}

	/**
	 * bidTimeOut is in seconds and is converted to milliseconds for the Handler delay.
	 */
	private void startS2SAuctionPrepareTimeOut(){
		isPrepareTimeOut = false;
		int timeout = (int) (config.bidTimeOut*1000);
		log("startS2SAuctionPrepareTimeOut timeOut : "+timeout);
		mHandler.postDelayed(AuctionPrepareTimeOutRunable, timeout);
	}

	private void cancelAuctionPrepareTimeOut(){
		mHandler.removeCallbacks(AuctionPrepareTimeOutRunable);
	}

	/**
	 * Uses the same bidTimeOut budget as the auctions. setBidWinAdapter removes this timer.
	 */
	private void startBidTimeOut(){
		int timeout = (int) (config.bidTimeOut*1000);
		log("startBidTimeOut timeOut : "+timeout);
		mHandler.postDelayed(getBidTimeOutRunable, timeout);
	}

	private void cancelTimeOut(){
		mHandler.removeCallbacks(getBidTimeOutRunable);
	}

	private String getPriceError(String errorStr) {
		if (TextUtils.equals(errorStr, TIME_OUT)) {
			return String.valueOf(1);
		}else if (TextUtils.equals(errorStr, NO_BID)) {
			return String.valueOf(2);
		}else if (TextUtils.equals(errorStr, INVAILID_REQUEST)) {
			return String.valueOf(3);
		}else if (TextUtils.equals(errorStr, UNKNOWN_ERROR)) {
			return String.valueOf(9);
		}
		return String.valueOf(0);
	}

	/**
	 * Every message is prefixed with the tag and the ad type, so the logs of controllers for
	 * different ad types can be told apart.
	 */
	private void log(String log) {
		DebugPanel.LogDByDebug(logTag+"-"+AdType+"-" + log);
	}
}
