/*
 * Routes the game's ad calls to per-network adapters chosen by configuration. At startup, ad
 * configs are loaded into adzConfigs from a local source. They are reloaded whenever the network
 * config manager reports a change. initBanner, initInterstitial, initVideo and initInsertVideo
 * each look up the config for one ad kind and variant, map its adzUnionType to an adapter in
 * mManagerMap, and keep that adapter in a field that the load, show, ready and report methods then
 * use. Call initManagerClass and initApplication first, then the init methods, then load or show;
 * until then those fields are null, and calls do nothing or return false.
 */
package ads.config.holder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ads.utils.AdShowUtil;
import com.ads.utils.DailyNumCounter;
import com.ads.utils.DebugPanel;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.TypeUtil;

import ad.banner.BaseAdAdapter;
import ad.config.model.AdConfig2;
import ad.config.model.AdRequestParams;
import ad.config.model.BannerConfig;
import ad.config.model.InterstitialConfig;
import ad.config.model.SplashConfig;
import ad.config.model.VideoConfig;
import ads.listener.AdStatusListener;
import ads.listener.SimpleAdCallback;
import ads.listener.SimpleAdListener;
import ads.listener.VideoAdCallback;

import gson.config.bean.local.AdzTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告控制类
 *
 */
public class AdManager {
	public boolean fbBannerRota = true;
	/**
	 * 广告管理器
	 */
	BaseAdAdapter bannerManager = null,interstitialManager = null ,splashManager = null,videoManager = null ,insertVideoManager = null,collapsBannerManager = null;
	/**
	 * Game-play interstitial adapter, picked from the config whose playinters is 3.
	 * isInterstitialReady uses it when the type is "1".
	 */
	public BaseAdAdapter gamePlayIntersManger = null;

	/**
	 * Lazily created by getInstance and set back to null by onDestroy, so the next getInstance
	 * after a destroy starts with empty maps and null adapters.
	 */
	static AdManager instance;
	public String appId = "",adsUpMoreDtl = "0",cfgVer = "",chanl_TestAB = "",storeUrl = "",category = "";


	public List<AdzTag> adzTag = null;
	public HashMap<Integer, AdzTag> adzMap = new HashMap<Integer, AdzTag>();
	public Map<String, AdConfig2> adzConfigs = new HashMap<String, AdConfig2>();
	public Map<String, AdRequestParams> admobChildConfigs = new HashMap<String, AdRequestParams>();
	com.jh.configmanager.AdzConfigManager netConfig;

	static final String DBT_MANAGER = "DAUAdsManagerDBT";
	static final String ADMOB_MANAGER = "DAUAdsManagerAdmob";
	static final String GDT_MANAGER = "DAUAdsManagerGDT";
	static final String MAX_MANAGER = "DAUAdsManagerMAX";
	static final String TRADPLUS_MANAGER = "DAUAdsManagerTradplus";
	static final String IRONSOURCE_MANAGER = "DAUAdsManagerIronsource";

	public boolean isInitApplication = false;


	/**
	 * Keyed by manager name strings such as the constants above. The loops in this class call
	 * values() without a null check, so the map must be non-null when lifecycle methods run.
	 */
	private HashMap<String, BaseAdAdapter> mManagerMap = new HashMap<String, BaseAdAdapter>();
	private HashMap<String, List<Class<?>>> mAdapterMap = new HashMap<String, List<Class<?>>>();

	/**
	 * 初始化管理器对象
	 */
	public void initManagerClass(HashMap<String, BaseAdAdapter> _managerMap){
		// Replaces the whole map rather than merging. Adapters registered earlier are dropped.
		mManagerMap = _managerMap;
	}

	/**
	 * 初始化Adapter对象
	 */
	public void initAdapterClass(HashMap<String, List<Class<?>>> _adapterMap){
		mAdapterMap = _adapterMap;
	}

	//获取管理器对象
	public BaseAdAdapter getAdsManagerAdapter(String manageAdapterClassName){

		// Returns null both for a null map and for an unknown name, so callers only need one null
		// check.
		if(mManagerMap != null && mManagerMap.containsKey(manageAdapterClassName)){
			BaseAdAdapter baseAdAdapter = mManagerMap.get(manageAdapterClassName);
			return baseAdAdapter;
		}
		return null;
	}

	//获取Adapter对象
	public HashMap<String, List<Class<?>>> getAdapterClass(){
		return mAdapterMap;
	}

	// 热加载开屏广告的 容器
	private RelativeLayout hotSplashRootView;
	/**
	 * 动态适配广告
	 */
	private BaseAdAdapter getAdsManager(int adzUnionType) {
		// Maps the numeric adzUnionType from a config to a registered adapter. For example, 3
		// looks up MAX_MANAGER. Values with no case here (such as 4), and names not registered,
		// give null, and the caller then skips that ad kind.
		BaseAdAdapter ads  = null;
		switch (adzUnionType) {
			case 0:
				ads = getAdsManagerAdapter(DBT_MANAGER);
				break;
			case 1:
				ads = getAdsManagerAdapter(ADMOB_MANAGER);
				break;
			case 2:
				ads = getAdsManagerAdapter(GDT_MANAGER);
				break;
			case 3:
				ads = getAdsManagerAdapter(MAX_MANAGER);
				break;
			case 6:
				ads = getAdsManagerAdapter(TRADPLUS_MANAGER);
				break;
			case 5:
				ads = getAdsManagerAdapter(IRONSOURCE_MANAGER);
				break;
		}
		return ads;
	}

	public static AdManager getInstance() {
		// Lazy creation with a second check inside the class lock, so two threads racing on the
		// first call build only one instance.
		if(instance == null){
			synchronized (AdManager.class) {
				if(instance == null){
					instance = new AdManager();
				}
			}
		}
        return instance;
    }

	public void initAds(Context ctx){
		for(BaseAdAdapter baseAdapter :mManagerMap.values()){
			baseAdapter.initAds(ctx);
		}
	}

	/**
	 * 只初始化开屏广告sdk
	 */
	private void initSplashSdk(Application app){
		for(BaseAdAdapter baseAdapter :mManagerMap.values()){
			baseAdapter.initSplashSdk(app);
		}
	}

	public void startRquestAds(Context ctx){
		for(BaseAdAdapter baseAdapter :mManagerMap.values()){
			baseAdapter.startRquestAds(ctx);
		}
	}

	private static final String GAME_TIME_INTERS_TYPE = "1";


	public boolean isInterstitialReady(String location,String interType) {
		DebugPanel.LogDByDebug("isInterstitialReady location ： " + location + " type :" + interType);
		// Only the exact string "1" selects the game-play interstitial. Any other value, including
		// null, uses the regular interstitial adapter, because equals is called on the constant.
		if (GAME_TIME_INTERS_TYPE.equals(interType)){
			if (null != gamePlayIntersManger) {
				return gamePlayIntersManger.isGamePlayInterstitialReady(location);
			}
		}else{
			if (null != interstitialManager) {
				return interstitialManager.isInterstitialReady(location);
			}
		}
		return false;
	}

	/**
	 * 视频广告是否准备好
	 * @return
	 */
	public boolean isVideoReady() {
		if (null != videoManager) {
			return videoManager.isVideoReady();
		}
		return false;
	}

	/**
	 * 插屏广告是否准备好
	 * @return
	 */
	public boolean isInsertVideoReady() {
		if (null != insertVideoManager) {
			return insertVideoManager.isInsertVideoReady();
		}
		return false;
	}

	/**
	 * 初始化 Banner 与折叠 Banner
	 */
	public void initBanner(Context context, SimpleAdCallback listener) {
		// bannerType 0 is the regular banner and 1 is the collapsible one. Both are set up
		// independently with the same listener, so either can exist without the other.
		BannerConfig adzConfig = getBannerConfig(com.jh.configmanager.DAULocalConfig.ADS_TYPE_BANNER, 0);
		DebugPanel.LogDByDebug("initBanner adzConfig : " + adzConfig);
		if (adzConfig != null) {
			bannerManager = getAdsManager(adzConfig.adzUnionType);
			DebugPanel.LogDByDebug(" bannerManger ： " + bannerManager);
			if (null != bannerManager) {
				DebugPanel.LogDByDebug("服务器配置了 banner");
				bannerManager.initBanner(adzConfig,context,listener);
			}
		}

		BannerConfig collaspBannerConfig = getBannerConfig(com.jh.configmanager.DAULocalConfig.ADS_TYPE_BANNER, 1);
		DebugPanel.LogDByDebug("initBanner collaspBannerConfig : " + collaspBannerConfig);
		if (collaspBannerConfig != null) {
			collapsBannerManager = getAdsManager(collaspBannerConfig.adzUnionType);
			DebugPanel.LogDByDebug(" collaspBannerManger ： " + collapsBannerManager);
			if (null != collapsBannerManager) {
				DebugPanel.LogDByDebug("服务器配置了 折叠banner");
				collapsBannerManager.initCollaspBanner(collaspBannerConfig,context,listener);
			}
		}
	}

	public void hiddenBanner(){
		if(null != bannerManager){
			bannerManager.hiddenBanner();
		}

		if(null != collapsBannerManager){
			collapsBannerManager.hiddenBanner();
		}
	}

	public int mBannerDstY ;
	public void setBannerDstY(int topY){
		// Negative and zero inputs become 0. For example, -20 stores 0 and 80 stores 80.
		if (topY > 0){
			mBannerDstY = topY;
		}else{
			mBannerDstY = 0;
		}
	}


	public void showBanner(int adPos ,boolean isHighMemorySDK,int mBannerTopY){
		DebugPanel.LogDByDebug("showBanner adPos : " + adPos + " isHighMemorySDK : " + isHighMemorySDK + " mBannerTopY: " + mBannerTopY);

		// Positions below 100 go to the regular banner. 100 and above go to the collapsible
		// banner; for example, 120 is routed to collapsBannerManager.
		if (adPos < 100) {
			if (null != bannerManager) {
				bannerManager.showBanner(adPos,isHighMemorySDK,mBannerTopY);
			}
		} else {
			if (null != collapsBannerManager) {
				collapsBannerManager.showBanner(adPos,isHighMemorySDK,mBannerTopY);
			}
		}
	}

	public void showBanner(int adPos ,boolean isHighMemorySDK){
		DebugPanel.LogDByDebug("showBanner adPos : " + adPos+ " isHighMemorySDK : " + isHighMemorySDK);
		if (adPos < 100) {
			if(null != bannerManager){
				bannerManager.showBanner(adPos,isHighMemorySDK);
			}
		} else {
			if(null != collapsBannerManager){
				collapsBannerManager.showBanner(adPos,isHighMemorySDK);
			}
		}
	}

	public void showBanner(int adPos){
		DebugPanel.LogDByDebug("showBanner adPos : " + adPos);
		if (adPos < 100) {
			if(null != bannerManager){
				bannerManager.showBanner(adPos);
			}
		} else {
			if(null != collapsBannerManager){
				collapsBannerManager.showBanner(adPos);
			}
		}
	}

	public void StarActResume() {
		// The flag makes the application-level init of every adapter run only on the first resume.
		// Later resumes skip straight to forwarding to the DBT_MANAGER adapter.
		if(!isInitApplication){
			isInitApplication = true;

			/**
			 * 在activity 的onresume 阶段进行sdk的初始化
			 */
			for(BaseAdAdapter baseAdapter :mManagerMap.values()){
				baseAdapter.initApplication(UserAppHelper.curApp());
			}
		}
		BaseAdAdapter baseAdapterDBT = getAdsManagerAdapter(DBT_MANAGER);
		if(baseAdapterDBT != null){
			baseAdapterDBT.StarActResume();
		}
	}

	public void StarActPause() {
		BaseAdAdapter baseAdapterDBT = getAdsManagerAdapter(DBT_MANAGER);
		if(baseAdapterDBT != null){
			baseAdapterDBT.StarActPause();
		}
	}

	public int getBannerHeight(){
		if(null != bannerManager){
			return bannerManager.getBannerHeight();
		}
		// Without a banner adapter, the height falls back to 50 dp converted to pixels for the
		// main activity.
		return CommonUtil.dip2px(UserAppHelper.getInstance().getMainAct(),50f);
	}

	public void loadBanner() {
		if (null != bannerManager) {
			bannerManager.loadBanner();
		}

		if (null != collapsBannerManager) {
			collapsBannerManager.loadCollaspBanner();
		}
	}

	public void loadAndShowSplash(ViewGroup container ,Context context, AdStatusListener listener) {
		// hotsplash 0 selects the cold-start splash config. With no config, the listener gets a
		// failure message. With a config but no registered adapter, nothing is shown and the
		// listener is not called.
		SplashConfig splashConfig = getSplashConfig(com.jh.configmanager.DAULocalConfig.ADS_TYPE_SPLASH,0);
		DebugPanel.LogDByDebug("showSplashDelay adzConfig : " + splashConfig);

		if (splashConfig != null) {
			splashManager = getAdsManager(splashConfig.adzUnionType);
			if(splashManager != null ){
				splashManager.initSplash(container,splashConfig,context,listener);
				splashManager.showSplash();
			}
		}else{
			DebugPanel.LogDByDebug("服务器没有配置 splash");
			if (listener != null){
				listener.onReceiveAdFailed("服务器没有配置 splash");
			}
		}
	}

	/**
	 * 加载热启动开屏广告
	 */
	public void initAndLoadHotSplash(Context context, AdStatusListener listener){
		DebugPanel.LogDByDebug("loadHotSplash ");
		// Returns before any lookup when listener is null, so hot splash loading requires a
		// listener.
		if (listener == null) {
			return;
		}
		SplashConfig splashConfig = getSplashConfig(com.jh.configmanager.DAULocalConfig.ADS_TYPE_SPLASH,1);
		// Needs both a config with hotsplash 1 and the daily counter's permission for that config.
		// splashManager is shared with the cold splash, so whichever was set up last handles
		// showHotSplash.
		if (splashConfig != null && DailyNumCounter.getInstance().canBaseConfigReqMaxNum(splashConfig)) {
			splashManager = getAdsManager(splashConfig.adzUnionType);
			if (splashManager != null) {
				// The container is reused across loads. removeHotSplash nulls it, so a fresh one
				// is built on the next load.
				if (hotSplashRootView == null) {
					hotSplashRootView = new RelativeLayout(context);
				}
				splashManager.initAndLoadHotSplash(hotSplashRootView,splashConfig,context,listener);
			}
		}
	}

	public void ShowHotSplash(final Context context,AdStatusListener listener){
		DebugPanel.LogDByDebug("showHotSplash ");
		// The container is attached to the activity before showing. If there is no adapter, or
		// showHotSplash returns false, the listener is told the ad is not loaded.
		addHosSplashContainer(context);
		if (splashManager == null || !splashManager.showHotSplash()) {
			if (listener != null) {
				listener.onReceiveAdFailed("广告未加载");
			}
		}
	}

	/**
	 * 是否含有广告：热启动
	 */

	public boolean hasHotSplash(){
		// Only checks that a hot splash config exists. It does not consult the daily counter or
		// whether an ad is loaded.
		SplashConfig splashConfig = getSplashConfig(com.jh.configmanager.DAULocalConfig.ADS_TYPE_SPLASH,1);
		DebugPanel.LogDByDebug("hasHotSplash splashConfig : " + splashConfig);
		return splashConfig != null;
	}

	public void removeHotSplash(Context context){
		DebugPanel.LogDByDebug("removeHotSplash  ");
		if (hotSplashRootView != null) {
			// Empties the container and detaches it from its parent before dropping the reference,
			// so no stale view stays on screen.
			hotSplashRootView.removeAllViews();
			ViewGroup viewGroup = (ViewGroup) hotSplashRootView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(hotSplashRootView);
			}
			hotSplashRootView = null;
		}
		// Also strips every extra decor-view child of the activity, which covers splash views
		// added outside hotSplashRootView.
		onDestroySplash(context);
	}

	public void removeSplash(Context context){
		if (splashManager != null) {
			splashManager.removeSplash(context);
		}
		removeHotSplash(context);
	}

	/**
	 * 初始化插屏广告
	 */
	public void initInterstitial(Context context,SimpleAdListener listener) {
		InterstitialConfig adzConfig = getIntersConfig(com.jh.configmanager.DAULocalConfig.ADS_TYPE_INTERS, 0);
		DebugPanel.LogDByDebug("initInterstitial adzConfig : " + adzConfig);
		// playinters 0 is the regular interstitial and 3 is the game-play one. Each is set up only
		// if the daily counter allows requests for its own config.
		if(adzConfig != null &&  DailyNumCounter.getInstance().canBaseConfigReqMaxNum(adzConfig)){
			interstitialManager = getAdsManager(adzConfig.adzUnionType);
			if(null != interstitialManager){
				DebugPanel.LogDByDebug("服务器配置了 inters");
				interstitialManager.initInterstitial(adzConfig,context,listener);
			}
		}

		InterstitialConfig gameInterAdzConfig = getIntersConfig(com.jh.configmanager.DAULocalConfig.ADS_TYPE_INTERS, 3);
		DebugPanel.LogDByDebug("initInterstitial gameInterAdzConfig : " + gameInterAdzConfig);
		if(gameInterAdzConfig != null  &&  DailyNumCounter.getInstance().canBaseConfigReqMaxNum(gameInterAdzConfig)){
			gamePlayIntersManger = getAdsManager(gameInterAdzConfig.adzUnionType);
			if(null != gamePlayIntersManger){
				DebugPanel.LogDByDebug("服务器配置了 游戏插屏");
				gamePlayIntersManger.initGamePlayInterstitial(gameInterAdzConfig,context,listener);
			}
		}
	}

	public void loadInterstitial() {
		if (null != interstitialManager) {
			interstitialManager.loadInterstitial();
		}

		if (null != gamePlayIntersManger) {
			gamePlayIntersManger.loadGamePlayInterstitial();
		}
	}
	/**
	 *显示插屏广告
	 * @param location
	 */
	public void showInterstitial(String location) {
		DebugPanel.LogDByDebug("showInterstitial location ： " + location);
		if (null != interstitialManager) {
			interstitialManager.showInterstitial(location);
		}
	}
	/**
	 * 游戏中插屏;
	 * @param location
	 */
	public void showGamePlayInterstitial(String location){
		if (null != gamePlayIntersManger) {
			gamePlayIntersManger.showGamePlayInterstitial(location);
		}
	}

	/**
	 * Video view
	 */
	public void initVideo(Context context,VideoAdCallback listener) {
		VideoConfig adzConfig= getVideoConfig(com.jh.configmanager.DAULocalConfig.ADS_TYPE_VIDEO,0);
		DebugPanel.LogDByDebug("initVideo adzConfig : " + adzConfig);
		// Video type 0 is the rewarded/regular video. initInsertVideo uses type 1 of the same ad
		// type. The daily counter can block setup even when a config exists.
		if (adzConfig != null && DailyNumCounter.getInstance().canBaseConfigReqMaxNum(adzConfig)){

			videoManager = getAdsManager(adzConfig.adzUnionType);
			DebugPanel.LogDByDebug("videoManger ： " + videoManager);
			if (null != videoManager) {
				videoManager.initVideo(adzConfig,context,listener);
			}
		}else{
			DebugPanel.LogDByDebug("服务器没有配置 video");
		}
	}
	/**
	 * video load
	 */
	public void loadVideo() {
		if (null != videoManager) {
			videoManager.loadVideo();
		}
	}

	public void showVideo() {
		if (null != videoManager) {
			videoManager.showVideo();
		}
	}

	/**显示视频
	 * @param location
	 */
	public void showVideo(String location) {
		if (null != videoManager) {
			videoManager.showVideo(location);
		}
	}

	/**
	 * 插屏view
	 */
	public void initInsertVideo(Context context,VideoAdCallback listener) {
		VideoConfig adzConfig= getVideoConfig(com.jh.configmanager.DAULocalConfig.ADS_TYPE_VIDEO, 1);
		DebugPanel.LogDByDebug("initInsertVideo adzConfig : " + adzConfig);
		if (adzConfig != null && DailyNumCounter.getInstance().canBaseConfigReqMaxNum(adzConfig)){

			insertVideoManager = getAdsManager(adzConfig.adzUnionType);
			DebugPanel.LogDByDebug("insertVideoManger ： " + insertVideoManager);
			if (null != insertVideoManager) {
				insertVideoManager.initInsertVideo(adzConfig,context,listener);
			}
		}else{
			DebugPanel.LogDByDebug("服务器没有配置 insertVideo");
		}
	}

	public void loadInsertVideo() {
		if (null != insertVideoManager) {
			insertVideoManager.loadInsertVideo();
		}
	}

	public void showInsertVideo() {
		if (null != insertVideoManager) {
			insertVideoManager.showInsertVideo();
		}
	}

	public void showInsertVideo(String location) {
		if (null != insertVideoManager) {
			insertVideoManager.showInsertVideo(location);
		}
	}

	
	/**
	 * 在 application 里调用,初始化各家广告管理器;
	 * @param application
	 */
	public void initApplication(Application application) {
		// Order matters: the local config fills adzConfigs before the network manager starts. Ad
		// lookups therefore work before any network reply arrives.
		initLocalConfig(application);
		initConfigManager(application);
		startSynNumUtil(application);
		ReportClient.getInstance().setReportParams(application.getBaseContext());
	}

	private void resetSpaceTime(){
		if(null != netConfig){
			netConfig.resetSpaceTime();
		}
	}

	private void startSynNumUtil(Application application){
		DailyNumCounter.getInstance().initUtil(application);
	}

	void initLocalConfig(Context context){
		adzConfigs = com.jh.configmanager.DAULocalConfig.getInstance().loadConfig(context);
		DebugPanel.LogDForConfig("loadLocalConfig adzConfigs : " + adzConfigs);
		// A null result is replaced with an empty map, so the config lookups below find nothing
		// instead of throwing.
		if (adzConfigs == null) {
			DebugPanel.LogDForConfig("没有配置本地配置文件");
			adzConfigs = new HashMap<String, AdConfig2>();
		}
	}

	void initConfigManager(Context context){
		//配置管理器 可以理解为广告配置工厂
		RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
		
		// The queue and manager are built on the application context, so they do not hold an
		// activity.
		netConfig = new com.jh.configmanager.AdzConfigManager(context.getApplicationContext(),queue);

		netConfig.ReqRotaConfig();
		netConfig.setConfigChangeListener(new com.jh.configmanager.AdzConfigManager.ConfigChangeListener() {
			@Override
			public void onConfigChange() {
				// On each config change, this reloads adzConfigs, pushes the new map to all
				// adapters, resets the manager's spacing time, then reloads video and interstitial
				// ads with the adapters already chosen. Banner and splash adapters are not
				// re-chosen here.
				adzConfigs = com.jh.configmanager.DAULocalConfig.getInstance().loadConfig(context);
				ReportClient.getInstance().setReportParams(context);
				DebugPanel.LogDForConfig("onConfigChange adzConfigs : " + adzConfigs);
				reSetConfig();
				resetSpaceTime();
				loadVideo();
				loadInterstitial();
			}
		});
	}

	public void stopSynNetConfig(){
	}

	private void reSetConfig(){
		// Passes the shared map itself to every adapter, not a copy, so later changes to
		// adzConfigs are visible to adapters that keep it.
		for(BaseAdAdapter baseAdAdapter :mManagerMap.values()){
			baseAdAdapter.reSetConfig(adzConfigs);;
		}
	}


	public void pause(Context activity){
		for(BaseAdAdapter baseAdapter :mManagerMap.values()){
			baseAdapter.pause(activity);
		}
		// Adapters are paused first, then the daily counter and the show-timing helper. resume
		// uses the same order.
		DailyNumCounter.getInstance().pause();
		AdShowUtil.getInstance().pause();
	}
	public void resume(Context activity){
		for(BaseAdAdapter baseAdapter :mManagerMap.values()){
			baseAdapter.resume(activity);
		}
		DailyNumCounter.getInstance().resume();
		AdShowUtil.getInstance().resume();
	}
	public void stop(Context activity){
		stopSynNetConfig();
		for(BaseAdAdapter baseAdapter :mManagerMap.values()){
			baseAdapter.stop(activity);
		}
	}
	public void onDestroySplash(Context ctx){
		try {
			// Throws ClassCastException when ctx is not an Activity. The catch below turns that,
			// and any other failure, into a log entry.
			ViewGroup rootView = (ViewGroup) ((Activity) ctx)
					.getWindow().getDecorView();
			if (rootView != null) {
				int childCount = rootView.getChildCount();
				// Keeps the first decor child and removes the rest. For example, 3 children gives
				// removeViews(1, 2).
				if (childCount > 1) {
					DebugPanel.LogDByDebug("onDestroySplash  ");
					rootView.removeViews(1, childCount-1);
				}
			}
		} catch (Exception e) {
			DebugPanel.LogDByDebug("onDestroySplash e.getMessage() : " +e.getMessage());
			e.printStackTrace();
		}
	}

	private void addHosSplashContainer(Context ctx){
		if (hotSplashRootView == null) {
			hotSplashRootView = new RelativeLayout(ctx);
		}
		// Returning true consumes every touch, so views under the hot splash receive no input
		// while it is shown.
		hotSplashRootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});  // 消耗掉点击事件；
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// 把热启屏放在view 的最前面

		ViewGroup viewGroup = (ViewGroup) hotSplashRootView.getParent();
		// A view can have only one parent, so it is detached first. Otherwise addContentView would
		// throw when the container is re-added.
		if (viewGroup != null) {
			viewGroup.removeView(hotSplashRootView);
		}
		((Activity)ctx).addContentView(hotSplashRootView, params);
	}
	/**
	 * 用户返回键
	 * @return
	 */
	public boolean onBackPressed(){
		// Notifies all adapters but always returns false, so the caller's own back handling still
		// runs.
		for(BaseAdAdapter baseAdapter :mManagerMap.values()){
			baseAdapter.onBackPressed();
		}
		return false;
	}
	public void onDestroy() {
		for(BaseAdAdapter baseAdapter :mManagerMap.values()){
			baseAdapter.onDestroy();
		}

		// Clears the shared config map in place, then releases the network manager and the
		// singleton. The next getInstance creates a new, unconfigured manager.
		DailyNumCounter.getInstance().clear();
		if (adzConfigs != null) {
			adzConfigs.clear();
		}
		if (netConfig != null) {
			netConfig.onDestroy();
			netConfig = null;
		}
		instance = null;
	}

	public void onConfigurationChanged(Context activity,Configuration newConfig) {
		for(BaseAdAdapter baseAdapter :mManagerMap.values()){
			baseAdapter.onConfigurationChanged( activity, newConfig);
		}
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for(BaseAdAdapter baseAdapter :mManagerMap.values()){
			baseAdapter.onActivityResult( requestCode,  resultCode,  data);
		}
	}
	/**
	 * 得到 Banner的位置
	 * @param adType
	 * @return
	 */
	public BannerConfig getBannerConfig(int adType,int bannertype){
		BannerConfig bannerConfig = null;
		// Reads the singleton's map. HashMap order is unspecified, so if several banner configs
		// share a bannerType, which one is returned is not fixed. No match gives null.
		Map<String, AdConfig2> map = AdManager.getInstance().adzConfigs;
		for (AdConfig2 adConfig : map.values()) {
			if (adType == adConfig.adzType) {
				if(adConfig instanceof BannerConfig){
					if (((BannerConfig) adConfig).bannerType == bannertype) {
						bannerConfig = (BannerConfig) (adConfig);
						break;
					}
				}
			}
		}
		return bannerConfig;
	}

	/**
	 * 得到插屏位置
	 * @param adType
	 * @return
	 */
	public InterstitialConfig getIntersConfig(int adType, int inserverType){
		InterstitialConfig interstitialConfig = null;
		Map<String, AdConfig2> map = AdManager.getInstance().adzConfigs;
		for (AdConfig2 adConfig : map.values()) {
			if (adType == adConfig.adzType) {
				if(adConfig instanceof InterstitialConfig){
					// Matches on playinters, so inserverType 0 finds the regular interstitial and
					// 3 the game-play one.
					if (((InterstitialConfig) adConfig).playinters == inserverType) {
						interstitialConfig = (InterstitialConfig) (adConfig);
						break;
					}
				}
			}
		}
		return interstitialConfig;
	}
	/**
	 * 得到视频位置
	 * @param adType
	 * @return
	 */
	public VideoConfig getVideoConfig(int adType, int videoType){
		VideoConfig videoConfig = null;
		Map<String, AdConfig2> map = AdManager.getInstance().adzConfigs;
		for (AdConfig2 adConfig : map.values()) {
			if (adType == adConfig.adzType) {
				if(adConfig instanceof VideoConfig){
					// Matches on videotype: 0 is used by initVideo and 1 by initInsertVideo.
					if (((VideoConfig) adConfig).videotype == videoType) {
						videoConfig = (VideoConfig) (adConfig);
						break;
					}
				}
			}
		}
		return videoConfig;
	}

	/**
	 * 得到闪屏类型
	 * @param adType
	 * @return
	 */
	public SplashConfig getSplashConfig(int adType, int splahType){
		SplashConfig splashConfig = null;
		Map<String, AdConfig2> map = AdManager.getInstance().adzConfigs;
		for (AdConfig2 adConfig : map.values()) {
			if (adType == adConfig.adzType) {
				if(adConfig instanceof SplashConfig){
					// Matches on hotsplash: 0 is the cold-start splash and 1 the hot splash.
					if (((SplashConfig) adConfig).hotsplash == splahType) {
						splashConfig = (SplashConfig) (adConfig);
						break;
					}
				}
			}
		}
		return splashConfig;
	}

	/**
	 * 得到配置文件
	 * @param adType
	 * @return
	 */
	public AdConfig2 getConfig(int adType) {
		AdConfig2 adConfig = null;
		Map<String, AdConfig2> map = AdManager.getInstance().adzConfigs;
		// Returns the first config of the given adzType, whatever its subtype or variant. No match
		// returns null.
		for (AdConfig2 actdConfig : map.values()) {
			if (adType == actdConfig.adzType) {
				return actdConfig;
			}
		}
		return adConfig;
	}
	
	public int getCalculationDays(int adType) {
		AdConfig2 adsConfig = getInstance().getConfig(adType);
		int day = 0;
		if (adsConfig != null) {
			// resetPeriod goes through TypeUtil.toInt. A missing config gives 0 days.
			day = TypeUtil.toInt(adsConfig.resetPeriod);
		}
		return day;
	}
	
	public int getCalculationTimes(int adType) {
		AdConfig2 adsConfig = getInstance().getConfig(adType);
		int times = 0;
		if (adsConfig != null) {
			times = adsConfig.timesShow;
		}
		return times;
	}

	public List<String> getEcpmLevels(int adType) {
		AdConfig2 adsConfig = getInstance().getConfig(adType);
		List<String> times = new ArrayList<String>();
		if (adsConfig != null) {
			// A missing config gives a new empty list. Otherwise the config's own list object is
			// returned.
			times = adsConfig.ecpmLevels;
		}
		return times;
	}
	
	public int getConfigRateSpaceTime() {
		// The result is in seconds, with 1200 as the default when no interval is configured.
		int rateTime = 1200;
		if (adzConfigs == null) {
			return rateTime;
		}
		int insterspaceTime = 0;
		AdConfig2 adConfig2 = getInstance().getConfig(com.jh.configmanager.DAULocalConfig.ADS_TYPE_INTERS);
		// Only timeLimit values above 4 count; smaller values leave the interval at 0 (unset). The
		// value is taken as minutes and multiplied by 60.
		if (adConfig2 != null && adConfig2.timeLimit > 4) {
			insterspaceTime = TypeUtil.toInt(adConfig2.timeLimit) * 60;
		}

		int videospace = 0;
		AdConfig2 videoConfig2 = getInstance().getConfig(com.jh.configmanager.DAULocalConfig.ADS_TYPE_VIDEO);
		if (videoConfig2 != null && videoConfig2.timeLimit > 4 ) {
			videospace = TypeUtil.toInt(videoConfig2.timeLimit) * 60;
		}

		// If both intervals are unset, the default is kept. If both are set, the smaller wins; for
		// example, 10 and 20 minutes give min(600, 1200) = 600. If only one is set, max picks it;
		// for example, 600 and 0 give 600.
		if (insterspaceTime == 0 && videospace == 0) {
			rateTime = 1200;
		} else if (insterspaceTime != 0 && videospace != 0){ // 两个隔时间 都有配置，则迁移最小的那个时间；
			rateTime = Math.min(insterspaceTime,videospace);
		} else {
			rateTime = Math.max(insterspaceTime,videospace);
		}
		return rateTime;
	}


	public com.jh.configmanager.AdzConfigManager getDAUNetConfig(){
		return  netConfig;
	}

	/**
	 * 关闭Banner
	 */
	public void setCollaspBannerClose(){
		AdShowUtil.getInstance().setCollaspBannerClose();
	}

	public void setIntersClose(String location,String interType){
		AdShowUtil.getInstance().setIntersClose(location,interType);
	}
	public boolean canShowIntertitial(Context ctx, String location, String interType){
		return AdShowUtil.getInstance().canShowIntertitial(ctx,location,interType);
	}

	public boolean canShowBanner(int adzType){
		return AdShowUtil.getInstance().canShowBanner(adzType);
	}

	public void setVideoClose() {
		AdShowUtil.getInstance().setVideoClose();
	}
	public boolean canShowVideo(Context activity) {
		return AdShowUtil.getInstance().canShowVideo(activity);
	}

	public void setInsertVideoClose() {
		AdShowUtil.getInstance().setInsertVideoClose();
	}

	public boolean canShowInsertVideo(Context activity) {
		return AdShowUtil.getInstance().canShowInsertVideo(activity);
	}
	public boolean canShowSplash(String splashScenes) {
		return AdShowUtil.getInstance().canShowSplash(splashScenes);
	}
	public void setVideoRequest(String adzTye) {
		if (null != videoManager) {
			// The reporting methods below forward only to adapters already chosen by initVideo or
			// initInsertVideo. Before that, or with no config, they do nothing.
			videoManager.reportVideoRequest(adzTye);;
		}
	}

	public void setVideoBack(String adzTye) {
		if (null != videoManager) {
			videoManager.reportVideoBack(adzTye);
		}
	}

	public void setVideoClick(String adzTye) {
		if (null != videoManager) {
			videoManager.reportVideoClick(adzTye);
		}
	}

	public void setInsertVideoRequest(String adzTye) {
		if (null != insertVideoManager) {
			insertVideoManager.reportInsertVideoRequest(adzTye);
		}
	}

	public void setInsertVideoBack(String adzTye) {
		if (null != insertVideoManager) {
			insertVideoManager.reportInsertVideoBack(adzTye);
		}
	}

	public void setInsertVideoClick(String adzTye) {
		if (null != insertVideoManager) {
			insertVideoManager.reportInsertVideoClick(adzTye);
		}
	}

	public void setVideoRequest() {
		if (null != videoManager) {
			videoManager.reportVideoRequest();;
		}
	}

	public void setVideoBack() {
		if (null != videoManager) {
			videoManager.reportVideoBack();
		}
	}

	public void setVideoClick() {
		if (null != videoManager) {
			videoManager.reportVideoClick();
		}
	}

	public void setInsertVideoRequest() {
		if (null != insertVideoManager) {
			insertVideoManager.reportInsertVideoRequest();
		}
	}

	public void setInsertVideoBack() {
		if (null != insertVideoManager) {
			insertVideoManager.reportInsertVideoBack();
		}
	}

	public void setInsertVideoClick() {
		if (null != insertVideoManager) {
			insertVideoManager.reportInsertVideoClick();
		}
	}

	public void onEnterGame(){
		// Records the union types already handled, so each adapter gets onEnterGame once, however
		// many configs name it. For example, union types 1, 1, 3 call the adapters for 1 and 3
		// once each.
		final List<Integer> adzEnterService = new ArrayList<Integer>();
		AdManager adManager = AdManager.getInstance();
		Map<String, AdConfig2> map = adManager.adzConfigs;
		for (AdConfig2 adConfig : map.values()) {
			if (adzEnterService.contains(adConfig.adzUnionType)) {
				continue;
			}
			adzEnterService.add(adConfig.adzUnionType);
			BaseAdAdapter baseAdAdapter = getAdsManager(adConfig.adzUnionType);
			if(null != baseAdAdapter){
				baseAdAdapter.onEnterGame();
			}
		}
	}
}
