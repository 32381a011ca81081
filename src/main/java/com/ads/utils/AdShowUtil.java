/*
 * Decides whether each ad format may be shown now and records when each one was closed. The
 * formats are main interstitial, game-play interstitial, two video kinds, native, normal banner,
 * collapsible banner and splash. The checks combine canConfigLimit with comparisons of seconds
 * elapsed since stored close timestamps. canConfigLimit applies the config's session and daily
 * play-time delays and its daily request cap. The gaps come from the ad config, online parameters
 * or local config defaults. Callers share one instance and must call the set...Close methods and
 * pause so the timestamps these checks read stay current.
 */
package com.ads.utils;

import android.content.Context;
import android.text.TextUtils;

import ads.config.holder.AdManager;
import ad.config.model.AdConfig2;
import ad.config.model.BannerConfig;
import ad.config.model.InterstitialConfig;

import com.jh.configmanager.DAULocalConfig;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.onlinetime.DBTOnlineTimeAgent;
import com.weltaria.common.utils.TypeUtil;

import java.util.Locale;

public class AdShowUtil {

	/**
	 * Type value that sends both the show check and the close record to the game-play interstitial
	 * path.
	 */
	private static final String GAME_TIME_INTER_TYPE = "1";
	private static final String TAG = "AdsUtil  ";
	/**
	 * Game value that setIntersClose also treats as a game-play interstitial close.
	 */
	private static final String PlayShowIntserstitital = "time";

	public static AdShowUtil getInstance() {

		if (instance == null) {
			synchronized (AdShowUtil.class) {
				if (instance == null) {
					instance = new AdShowUtil();
				}
			}
		}

		return instance;
	}

	static AdShowUtil instance;

	/**
	 * Close timestamps in epoch milliseconds, written only by the set...Close methods. While one
	 * is still 0, the elapsed seconds derived from it equal seconds since the epoch, so its gap
	 * check passes before the first close.
	 */
	private long mInterCloseTime = 0;
	private long mGamePlayInterCloseTime = 0;
	/**
	 * Set by pause; hot splash measures its space-time window from this moment.
	 */
	private long mPlayInterPauseTime = 0;
	private long mVideoCloseTime = 0;
	private long mInsertVideoCloseTime = 0;
	private long mNativeCloseTime = 0;
	private long mCollaspBannerCloseTime = 0;


	/**
	 * Interstitial gap in seconds from the online parameter "chapin_time_v2", parsed by TypeUtil
	 * with the local InterstititalIntervalTime value (default 30) as the fallback.
	 */
	private int getOnlineInterTime() {
		int defaultTime = com.weltaria.common.ConfigReader.getInt("InterstititalIntervalTime", 30);
		return TypeUtil.parseInt(BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(),"chapin_time_v2"), defaultTime);
	}


	/**
	 * 从广告配置中拿时间间隔
	 */
	private double getConfigSpace(int index) {
		// A missing config yields 0, which the space-time helpers read as no configured gap.
		AdConfig2 adConfig2 = AdManager.getInstance().getConfig(index);
		if (adConfig2 == null) return 0;
		return adConfig2.spaceTime;
	}

	private double getInterConfigSpace(int adsType,int adType) {
		AdConfig2 adConfig = AdManager.getInstance().getIntersConfig(adsType,adType);
		if (adConfig == null) return 0;
		return adConfig.spaceTime;
	}

	private double getSplashConfigSpace(int adsType, int adType) {
		AdConfig2 splashConfig = AdManager.getInstance().getSplashConfig(adsType,adType);
		if (splashConfig == null) return 0;
		return splashConfig.spaceTime;
	}

	/**
	 * Here a 0 result is used directly by the video checks, so their gap test always passes.
	 */
	private double getVideoConfigSpace(int adsType,int adType) {
		AdConfig2 adConfig = AdManager.getInstance().getVideoConfig(adsType,adType);
		if (adConfig == null) return 0;
		return adConfig.spaceTime;
	}


	/**
	 * Minimum seconds to keep between this interstitial kind and the other interstitial closes. It
	 * is interOtherItst truncated to int, e.g. 12.7 becomes 12. A 0 value or a missing config
	 * falls back to the local OtherShowIntersTime, default 30.
	 */
	private int getPlayInterOtherTime(int adType) {
		InterstitialConfig intersConfig = AdManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, adType);
		int interOtherTime = 0;
		if (intersConfig != null) {
			interOtherTime = (int) intersConfig.interOtherItst;
		}
		if (interOtherTime != 0) return interOtherTime;
		return com.weltaria.common.ConfigReader.getInt("OtherShowIntersTime", 30);
	}

	/**
	 * A nonzero config space time wins. Otherwise the online "native_time" is used, with the local
	 * NativeIntervalTime as its fallback; that default of 0 means no gap.
	 */
	private int getNativeSpaceTime() {
		int configSpaceTime = (int) getConfigSpace(DAULocalConfig.ADS_TYPE_NATIVE);
		if(configSpaceTime != 0){
			return configSpaceTime;
		}

		//获取服务器时间
		int defaultTime = com.weltaria.common.ConfigReader.getInt("NativeIntervalTime", 0);
		return TypeUtil.parseInt(BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(),"native_time"), defaultTime);
	}

	/**
	 * Uses the shared interstitial config (adType 0) and falls back to getOnlineInterTime when it
	 * gives 0.
	 */
	private int getInterSpaceTime() {
		int configSpaceTime = (int) getInterConfigSpace(DAULocalConfig.ADS_TYPE_INTERS,0);
		if(configSpaceTime != 0){
			return configSpaceTime;
		}
		return getOnlineInterTime();
	}

	/**
	 * Hot splash (adType 1) space time, falling back to the online interstitial gap, so it is 0
	 * only when both sources give 0.
	 */
	private int getHotSplashSpaceTime() {
		int configSpaceTime = (int) getSplashConfigSpace(DAULocalConfig.ADS_TYPE_SPLASH,1);
		DebugPanel.LogDByDebug(TAG + "getHotSplashSpaceTime spacetime : " + configSpaceTime);
		if(configSpaceTime != 0){
			return configSpaceTime;
		}
		return getOnlineInterTime();
	}

	/**
	 * True means the session is still inside the delay: live time, in seconds, is below delayTime
	 * minutes. E.g. a delay of 2 gives 120 s, so a live time of 90 still delays. A missing or
	 * unparsable value leaves liveTime at 0, which delays for any positive delayTime.
	 */
	private boolean isShowDelay(float delayTime) {
		String live_time = null;
		int liveTime = 0;
		try {
			live_time = DBTOnlineTimeAgent.instance().getLiveTimeSp();
			liveTime = Integer.parseInt(live_time);
		} catch (Exception e) {
			DebugPanel.LogDByDebug(" e : " + e.getMessage());
		}
		DebugPanel.LogDByDebug(" playtime : " + liveTime + "  delaytime分钟 : " + delayTime);
		if (liveTime < delayTime * 60) {
			return true;
		}
		return false;
	}

	/**
	 * Same minute-to-second comparison, made against the saved daily play time from
	 * DailyNumCounter; true means still inside the daily delay.
	 */
	private boolean isShowDayDelay(float delayTime) {
		int playTime = DailyNumCounter.getInstance().getSavePlayTime();
		DebugPanel.LogDByDebug(" day playtime : " + playTime + "  day delaytime分钟 : " + delayTime);
		if (playTime < delayTime * 60) {
			return true;
		}
		return false;
	}

	/**
	 * The comparison is strict: with the default InterstititalDelayTime of 0, a daily play time of
	 * 0 still blocks and 1 passes.
	 */
	private boolean canShowDelayInter() {
		int intertime = com.weltaria.common.ConfigReader.getInt("InterstititalDelayTime",0);
		int playTime = DailyNumCounter.getInstance().getSavePlayTime();
		DebugPanel.LogDByDebug(" day playtime : " + playTime + "  InterstititalDelayTime : " + intertime);
		if (playTime > intertime) {
			return true;
		}
		return false;
	}



	/**
	 * Game-play interstitial (adType 3) needs two gaps, one since the main close and one since the
	 * play interstitial close. Both must reach the same interOtherItst-based value.
	 */
	private boolean canGamePlayInterShow() {
		//包含timeplay插屏
		InterstitialConfig interstitialConfig = AdManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS,3);
		if (!canConfigLimit(interstitialConfig)) {
			return false;
		}
		//距主插屏关闭的时间
		int showTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
		//距play插屏关闭的时间
		int playPlayTime = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);
		//时间间隔
		int playInterShowTime = getPlayInterOtherTime(3);

		DebugPanel.LogDByDebug(String.format(Locale.ENGLISH,"游戏play插屏/插屏的间隔时间：%d,服务器配置时间:%d",showTime,playInterShowTime));
		DebugPanel.LogDByDebug(String.format(Locale.ENGLISH,"play插屏/游戏play插屏的间隔时间：%d,服务器配置时间:%d",playPlayTime,playInterShowTime));

		return showTime >= playInterShowTime && playPlayTime >= playInterShowTime;
	}



	/**
	 * The gap since the last video close is checked first, for both interstitial kinds. With
	 * video_inter_space_time defaulting to 30, a video closed 20 s ago blocks. Then type "1"
	 * selects the play check and any other type, including null, the main one.
	 */
	public boolean canShowIntertitial(Context context, String game, String type) {
		boolean canShow = false;
		int lastCloseTime = (int) ((System.currentTimeMillis() - mVideoCloseTime) / 1000);

		String sSpaceTime = BaseActivityHelper.getOnlineConfigParams(
				UserAppHelper.curApp(), "video_inter_space_time");
		int videoInterSpaceTime = TypeUtil.parseInt(sSpaceTime, 30);
		DebugPanel.LogDByDebug(String.format(Locale.ENGLISH,"视频关闭/插屏展示的间隔时间：%d,服务器配置时间:%d",lastCloseTime,videoInterSpaceTime));
		if (lastCloseTime  < videoInterSpaceTime) {
			return canShow;
		}

		if (GAME_TIME_INTER_TYPE.equals(type)) {
			canShow = canGamePlayInterShow();
		} else {
			canShow = canInterShow();
		}

		return canShow;
	}

	/**
	 * Runs config limits, then the packaging delay, then two gaps. E.g. a main gap of 30 and an
	 * other gap of 30, with closes 40 s and 10 s ago, gives false.
	 */
	private boolean canInterShow(){
		boolean canShow = false;

		//插屏配置共享
		InterstitialConfig interstitialConfig = AdManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS,0);
		if (!canConfigLimit(interstitialConfig)) {
			return canShow;
		}
		if (!canShowDelayInter()) {
			DebugPanel.LogDByDebug(" 打包规则控制，延迟展示");
			return canShow;
		}
		//距主插屏关闭的时间
		int showTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
		//时间间隔
		int intertitialShowTime = getInterSpaceTime();
		//距play插屏关闭的时间
		int playPlayTime = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);
		//时间间隔
		int playInterShowTime = getPlayInterOtherTime(0);

		DebugPanel.LogDByDebug(String.format(Locale.ENGLISH,"插屏/play插屏的间隔时间：%d,服务器配置时间:%d",showTime,intertitialShowTime));
		DebugPanel.LogDByDebug(String.format(Locale.ENGLISH,"插屏/tplay插屏的间隔时间：%d,服务器配置时间:%d",playPlayTime,playInterShowTime));

		canShow = showTime >= intertitialShowTime && playPlayTime >= playInterShowTime;

		return canShow;
	}

	/**
	 * Returns false while still inside the session or daily delay, or when DailyNumCounter reports
	 * the request cap reached. A null config makes both delays 0, and those pass unless the play
	 * time is negative.
	 */
	private boolean canConfigLimit(AdConfig2 config) {
		float delayTime = 0;
		float dayDelayTime = 0;
		if (config != null) {
			delayTime = (float) config.delayTime;
			dayDelayTime = (float) config.dayDelayTime;
		}
		if (isShowDelay(delayTime)) {
			return false;
		}

		if (isShowDayDelay(dayDelayTime)) {
			return false;
		}

		boolean isLimit = !DailyNumCounter.getInstance().canBaseConfigReqMaxNum(config);
		if (isLimit) {
			DebugPanel.LogDByDebug(TAG + config.adzCode + " 受限不展示 ");
			return false;
		}

		return true;
	}

	/**
	 * Inserted video uses video adType 1 and its own close timestamp.
	 */
	public boolean canShowInsertVideo(Context context) {
		boolean canShow = false;

		AdConfig2 config = AdManager.getInstance().getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO,1);
		if (!canConfigLimit(config)) {
			return canShow;
		}

		int showTime = (int) ((System.currentTimeMillis() - mInsertVideoCloseTime) / 1000);
		int interVideoSpaceTime = (int) getVideoConfigSpace(DAULocalConfig.ADS_TYPE_VIDEO,1);

		DebugPanel.LogDByDebug(String.format(Locale.ENGLISH,"插页式视频的间隔时间：%d,服务器配置时间:%d",showTime,interVideoSpaceTime));
		if (showTime >= interVideoSpaceTime) {
			canShow = true;
		}
		return canShow;
	}

	/**
	 * Video adType 0 reads mVideoCloseTime, the same timestamp that gates both interstitial kinds
	 * in canShowIntertitial.
	 */
	public boolean canShowVideo(Context context) {
		boolean canShow = false;

		AdConfig2 config = AdManager.getInstance().getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO,0);
		if (!canConfigLimit(config)) {
			return canShow;
		}

		int showTime = (int) ((System.currentTimeMillis() - mVideoCloseTime) / 1000);
		int videoSpaceTime = (int) getVideoConfigSpace(DAULocalConfig.ADS_TYPE_VIDEO,0);

		DebugPanel.LogDByDebug(String.format(Locale.ENGLISH,"视频的间隔时间：%d,服务器配置时间:%d",showTime,videoSpaceTime));

		if (showTime >= videoSpaceTime) {
			canShow = true;
		}
		return canShow;
	}

	public boolean canShowNative(Context context) {
		boolean canShow = false;

		AdConfig2 config = AdManager.getInstance().getConfig(DAULocalConfig.ADS_TYPE_NATIVE);
		if (!canConfigLimit(config)) {
			return canShow;
		}

		int showTime = (int) ((System.currentTimeMillis() - mNativeCloseTime) / 1000);
		int nativeShowTime = getNativeSpaceTime();

		DebugPanel.LogDByDebug(String.format(Locale.ENGLISH,"信息流的间隔时间：%d,服务器配置时间:%d",showTime,nativeShowTime));
		if (showTime >= nativeShowTime) {
			canShow = true;
		}

		return canShow;
	}

	/**
	 * Ids above 100 select the collapsible banner, e.g. 101; 100 and below select the normal
	 * banner.
	 */
	public boolean canShowBanner(int id) {
		if (id > 100) {
			return canShowCollaspBanner();
		}
		return canShowNormalBanner();
	}

	/**
	 * The normal banner needs a config and passing shared limits; no time gap is checked.
	 */
	public boolean canShowNormalBanner() {
		boolean canShow = false;
		BannerConfig config = AdManager.getInstance().getBannerConfig(DAULocalConfig.ADS_TYPE_BANNER,0);
		if (config == null) return canShow;
		if (!canConfigLimit(config)) {
			return canShow;
		}
		canShow = true;
		return canShow;
	}

	/**
	 * Collapsible banner (adType 1) needs its own space time since its last close. It also needs
	 * its interOtherItst gap since both the main and the play interstitial closes.
	 */
	public boolean canShowCollaspBanner() {
		boolean canShow = false;
		BannerConfig config = AdManager.getInstance().getBannerConfig(DAULocalConfig.ADS_TYPE_BANNER,1);
		if (config == null) return canShow;
		if (!canConfigLimit(config)) {
			return canShow;
		}


		//距折叠banner关闭的时间
		int showTime = (int) ((System.currentTimeMillis() - mCollaspBannerCloseTime) / 1000);
		int spaceTime = (int) config.spaceTime;

		//距主插屏关闭的时间
		int lastCloseTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
		//与插屏的间隔配置
		int interOtherTime = (int) config.interOtherItst;
		//距play插屏关闭的时间
		int playPlayTime = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);

		DebugPanel.LogDByDebug(String.format(Locale.ENGLISH,"折叠banner/折叠banner的间隔时间：%d,服务器配置时间:%d",showTime,spaceTime));
		DebugPanel.LogDByDebug(String.format(Locale.ENGLISH,"插屏/折叠banner的间隔时间：%d,服务器配置时间:%d",lastCloseTime,interOtherTime));
		DebugPanel.LogDByDebug(String.format(Locale.ENGLISH,"游戏play插屏/折叠banner的间隔时间：%d,服务器配置时间:%d",playPlayTime,interOtherTime));

		if (showTime >= spaceTime && lastCloseTime >= interOtherTime && playPlayTime >= interOtherTime) {
			canShow = true;
		}
		return canShow;
	}

	/**
	 * Only "home" counts as hot and uses splash adType 1. Any other value, including null, is cold
	 * and passes once config limits allow.
	 */
	public boolean canShowSplash(String from){
		boolean isHot = TextUtils.equals(from,"home");
		//开屏配置限制
		if (!canConfigLimit(AdManager.getInstance().getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH,isHot?1:0))) return false;

		if (!isHot) {
			return true;
		}

		//热启动，距上次插屏关闭的时间要大于插屏间隔
		int showTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
		int intertitialShowTime = getInterSpaceTime();

		DebugPanel.LogDByDebug(String.format(Locale.ENGLISH,"热开屏的间隔时间：%d,服务器配置时间:%d",showTime,intertitialShowTime));

		if (showTime <  intertitialShowTime) {
			return false;
		}

		//当是处于设置时间内 return false
		int spaceTime = getHotSplashSpaceTime();
		DebugPanel.LogDByDebug(TAG + "canShowSplash spacetime : " + spaceTime);
		// A zero hot space time skips the pause window. Otherwise the time since the last pause
		// must reach it, e.g. a space of 60 with a pause 45 s ago gives false.
		if (spaceTime == 0) {
			return true;
		}
		int playInterval = (int) ((System.currentTimeMillis() - mPlayInterPauseTime) / 1000);
		DebugPanel.LogDByDebug(TAG + "canShowSplash playInterval : " + playInterval);
		if (playInterval >= spaceTime) {
			return true;
		}
		return false;

	}

	/**
	 * Type "1" or game "time" records a play interstitial close; anything else, including nulls,
	 * records a main interstitial close.
	 */
	public void setIntersClose(String game, String type) {
		DebugPanel.LogDByDebug("setIntersClose game: " + game + "type: " +type);
		if (GAME_TIME_INTER_TYPE.equals(type) || PlayShowIntserstitital.equals(game)) {
			mGamePlayInterCloseTime = System.currentTimeMillis();
		} else {
			mInterCloseTime = System.currentTimeMillis();
		}
	}

	public void setNativeClose() {
		mNativeCloseTime = System.currentTimeMillis();
	}

	public void setVideoClose() {
		mVideoCloseTime = System.currentTimeMillis();
	}

	public void setInsertVideoClose() {
		mInsertVideoCloseTime = System.currentTimeMillis();
	}

	public void setCollaspBannerClose() {
		mCollaspBannerCloseTime = System.currentTimeMillis();
	}
	/**
	 * Marks the moment hot splash measures its window from; resume only logs.
	 */
	public void pause() {
		DebugPanel.LogDByDebug(TAG + " pause ");
		mPlayInterPauseTime = System.currentTimeMillis();
	}

	public void resume() {
		DebugPanel.LogDByDebug(TAG + " resume ");
	}
}
