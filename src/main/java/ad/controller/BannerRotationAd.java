/*
 * Runs a waterfall over platform distribution configs, together with the bidding state held by the
 * base controller. Each run of RotationTask picks one config: the lowest priority value wins, and
 * ties are broken by a weighted random draw on percent. It builds that config's adapter and
 * attaches a listener whose failure callback re-executes the same task on a single-thread
 * scheduler to try the next entry. init must come before any request, because it creates the
 * Handler that runRequestBid posts to; startRequestAd then replaces any previous scheduler and
 * task. A round that succeeds or runs out of entries schedules the next round through
 * requestRefreshAd or queues a bid request, depending on adzType.
 */
package ad.controller;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ads.utils.DailyNumCounter;
import com.ads.utils.DebugPanel;
import com.weltaria.common.utils.TypeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ads.mediation.adapters.AbstractBannerAdapter;
import ads.config.adapter.AdapterBase;
import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;

public abstract class BannerRotationAd extends BidBaseController {

    /**
     * Single-thread executor created anew by startRequestAd; the first run and every retry or
     * refresh of rotationTask go through it, so callers check it for null and shutdown before use.
     */
    ScheduledExecutorService scheduler;
    /**
     * Fail refresh delay last reported by a banner adapter that failed its request;
     * setRequestFailAd prefers it when it is longer, and nothing resets it between rounds.
     */
    private int bannerFailRefreshTime;
    RotationTask rotationTask;
    /**
     * Created in init on the calling thread; runRequestBid posts delayed work to it, so it is null
     * until init has run.
     */
    private Handler mHandler;
    /**
     * Saved by startRequestAd so that checkRequestComplete can restart with the same count.
     */
    private int nativeReqCount;
    /**
     * Last allowed request time in milliseconds per platId, read and written only by canReqInter.
     */
    private HashMap<Integer, Long> mReqTime = new HashMap<>();

    private boolean isHighMemorySDK = false;
    /**
     * Chooses one config from the list and turns it into an AdapterEntry; it recurses with
     * getPlatAdapterConfig until an adapter class is found or the list is empty.
     */
    private AdapterEntry getAdpaterRotate(List<PlatDistribConfig> adPlatDistribConfigs) {
        DebugPanel.LogDByDebug("getAdpaterRotate adPlatDistribConfigs.size() : " +adPlatDistribConfigs.size());
        PlatDistribConfig adPlatDistribConfig = getRotaPlatConfig(adPlatDistribConfigs);
        return getPlatAdapterConfig(adPlatDistribConfigs, adPlatDistribConfig);
    }

    /**
     * The chosen config is removed from the list whether or not its adapter class exists, so each
     * config is tried at most once per round. Example: for [A without class, B], A is removed, the
     * call recurses, and B is returned and removed, leaving the list empty. The result is null
     * when the chosen config is null or no entry remains.
     */
    private AdapterEntry getPlatAdapterConfig(List<PlatDistribConfig> adPlatDistribConfigs, PlatDistribConfig adPlatDistribConfig) {
        AdapterEntry adapterEntry = null;
        if (adPlatDistribConfig != null) {
            Class<?> adpaterClass = getAdapterClass(adPlatDistribConfig.platId);
            DebugPanel.LogDByDebug("getPlatAdapterConfig adPlatDistribConfig.platId : " +adPlatDistribConfig.platId);
            if (adpaterClass != null) {
                adapterEntry = new AdapterEntry(adpaterClass, adPlatDistribConfig);
                adPlatDistribConfigs.remove(adPlatDistribConfig);
            } else {
                adPlatDistribConfigs.remove(adPlatDistribConfig);
                if (adPlatDistribConfigs.size() > 0) {
                    DebugPanel.LogDByDebug("getPlatAdapterConfig 高优先级适配器无法创建, 循环到次优先级");
                    adapterEntry = getAdpaterRotate(adPlatDistribConfigs);
                }
            }
        }
        return adapterEntry;
    }


    /**
     * Holds one round of the waterfall: the configs not yet tried, the round's start time and its
     * time budgets; the listener callbacks re-execute this same instance to continue the round.
     */
    class RotationTask implements Runnable {
        List<PlatDistribConfig> pendingConfigs;
        long startTime = System.currentTimeMillis();
        int requestTimeout;
        int skipTimeout;
        int attemptCount = 0;
        private int reqCount;

        public RotationTask() {
            setDefault();
        }

        private void setDefault() {
            // Works on a copy, so the removals made by getPlatAdapterConfig leave
            // config.adPlatDistribConfigs whole for the next setDefault.
            pendingConfigs = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
            // Config times are seconds, converted to milliseconds; for example, 9.0 becomes 9000.
            // A skip timeout larger than the request timeout is replaced by the pair 9000 and
            // 3000.
            requestTimeout = new Double(config.reqOutTime * 1000.0).intValue();
            skipTimeout = new Double(config.skipOutTime * 1000.0).intValue();
            if (skipTimeout > requestTimeout) {
                DebugPanel.LogDByDebug("服务器配置异常");
                requestTimeout = 9000;
                skipTimeout = 3000;
            }
            // A zero count makes the next run restart the round clock.
            attemptCount = 0;
        }

        public void setReqCount(int nativeReqCount) {
            this.reqCount = nativeReqCount;
        }

        /**
         * The listener updates the daily counters and decides, per callback, whether the round
         * ends, continues or hands over to bidding.
         */
        private void setReqListener( AdapterEntry entry, AdapterBase newAdapter) {
            newAdapter.setReaAdListener(new AdapterBase.AdListener2() {
                @Override
                public void ClickCallBack() {
                    // Click counts use the suffix 3; the platform key and the all-zone key are
                    // bumped only when their timesLimit is set and not "0,0,0,0".
                    String platIdTimesLimit = entry.getAdPlatConfig().timesLimit;
                    if (platIdTimesLimit != null && !TextUtils.equals(platIdTimesLimit,"0,0,0,0")){
                        DailyNumCounter.getInstance().setNumCount(config.adzType + "_" + entry.getAdPlatConfig().platId + "_3");
                    }
                    String timesLimit = config.timesLimit;
                    if (timesLimit != null && !TextUtils.equals(timesLimit,"0,0,0,0")){
                        DailyNumCounter.getInstance().setNumCount(config.adzType + "_" +config.adzId + "_all_3");
                    }
                }

                @Override
                public void ReqCallBack(Boolean isSuccess) {
                    if(isSuccess){
                        // adzType 1 skips the rotation request reports in this branch and in the
                        // failure branch.
                        if(config.adzType!=1){
                            outerController().reportRotaRequestAd();
                            outerController().reportRotaRequestAdSuccess(startTime);
                        }
                        String platIdTimesLimit = entry.getAdPlatConfig().timesLimit;
                        if (platIdTimesLimit != null && !TextUtils.equals(platIdTimesLimit,"0,0,0,0")){
                            DailyNumCounter.getInstance().setNumCount(config.adzType + "_" + entry.getAdPlatConfig().platId + "_1");
                        }
                        String timesLimit = config.timesLimit;
                        if (timesLimit != null && !TextUtils.equals(timesLimit,"0,0,0,0")){
                            DailyNumCounter.getInstance().setNumCount(config.adzType + "_" +config.adzId + "_all_1");
                        }

                        // After a fill, adzType 0 schedules the next banner round from the
                        // adapter's refresh time, and adzType 3 queues a bid request.
                        int adzType = config.adzType;
                        if(adzType == 0){
                            setRequestRefreshAd(newAdapter);
                        }else if(adzType == 3){
                            runRequestBid();
                        }

                        // For adzType 2 the filled adapter's price is compared with the bid
                        // result: a winning bid is loaded, otherwise the adapter is shown with the
                        // win price map.
                        if(config.adzType == 2) {

                            if(newAdapter!=null) {
                                if (isBidOpen() && isBiddingWon(newAdapter.getAdPrice(), newAdapter.getAdPlatId(), true)) {
                                    DebugPanel.LogDByDebug("isSuccessBid  isBiddingWon ");
                                    loadBidAd();
                                }
                                else {
                                    DebugPanel.LogDByDebug(" isWaterFallWon ");
                                    AdState = STATE_WATERFALL_WIN;
                                    newAdapter.setWinMap(getWinPriceMap());
                                    newAdapter.startShowAd();
                                }
                            }
                        }
                    }else {
                        // Records the adapter's fail refresh time before deciding whether the
                        // round is over.
                        setRequestFailAdTime(newAdapter);
                        if (pendingConfigs.size() == 0) {
                            if (pendingConfigs.size() == 0) {
                                DebugPanel.LogDByDebug("适配器全部轮转完，退出轮转");
                            } else {
                                DebugPanel.LogDByDebug("总时长超时，退出轮转");
                            }
                            if(config.adzType!=1){
                                outerController().reportRotaRequestAd();
                                outerController().reportRotaRequestAdFail(startTime);
                            }
                            // Once the waterfall is exhausted, a winning bid still replaces the
                            // failure for adzType 2; the return skips the failure notice and the
                            // refresh.
                            if (config.adzType == 2) {

                                if ((newAdapter!=null && isBidOpen() && isBiddingWon(newAdapter.getAdPrice(), newAdapter.getAdPlatId(), true))) {
                                    DebugPanel.LogDByDebug("isSuccessBid  isBiddingWon ");

                                    loadBidAd();
                                    return;
                                }
                            }
                            notifyReceiveAdFailed("No Ad Loaded 请求超时");
                            int adzType = config.adzType;
                            if(adzType == 0){
                                // banRefreshTime is in seconds; 30 gives 30000 ms, and
                                // setRequestFailAd may stretch this to the adapter's fail time.
                                int refreshTime = new Double(((BannerConfig) config).banRefreshTime * 1000.0).intValue();
                                DebugPanel.LogDByDebug("else refreshTime : " + refreshTime);
                                setRequestFailAd(refreshTime);
                            }else if(adzType == 3){
                                runRequestBid();
                            }
                        } else {
                            DebugPanel.LogDByDebug("高优先级请求失败或者超时，轮转到次优先级广告");
                            // Re-executing the same instance keeps pendingConfigs and startTime;
                            // attemptCount is already above zero, so the round clock is not reset.
                            if (scheduler != null && !scheduler.isShutdown() && rotationTask != null) {
                                scheduler.execute(rotationTask);
                            }
                        }
                    }

                }

                @Override
                public void ShowCallBack() {
                    String platIdTimesLimit = entry.getAdPlatConfig().timesLimit;
                    if (platIdTimesLimit != null && !TextUtils.equals(platIdTimesLimit,"0,0,0,0")){
                        DailyNumCounter.getInstance().setNumCount(config.adzType + "_" + entry.getAdPlatConfig().platId + "_2");
                    }
                    String timesLimit = config.timesLimit;
                    if (timesLimit != null && !TextUtils.equals(timesLimit,"0,0,0,0")){
                        DailyNumCounter.getInstance().setNumCount(config.adzType + "_" +config.adzId + "_all_2");
                    }
                    if (entry.getAdPlatConfig().platId == 521){
                        DailyNumCounter.getInstance().setNumCount(config.adzType + "_521_show");
                    }
                }
            });

        }

        @Override
        public void run() {
            // Only the first attempt of a round stamps the start time; requestStartTime is later
            // read by loadBidAd and setBidShowSuccess.
            if (attemptCount == 0){
                startTime = System.currentTimeMillis();
                requestStartTime = startTime;
            }
            // The entry is taken, and removed from the list, before the timeout check, so a
            // timed-out round still consumes one config.
            AdapterEntry entry = getAdpaterRotate(pendingConfigs);
            // Once the whole round has gone past requestTimeout, the chosen entry is dropped and
            // the no-adapter path runs.
            if (System.currentTimeMillis() - startTime > requestTimeout) {
                reportReqOutAdFail();
                entry = null;
            }
            if(entry == null){
                // With no waterfall entry left, a successful bid ends the round: it is loaded if
                // it wins, and in either case the failure notice is skipped.
                if(isBidOpen() && isSuccessBid()) {
                    if(isBiddingWon(0,-1,true)){
                        DebugPanel.LogDByDebug("no waterfall  isBiddingWon ");
                        loadBidAd();
                    }
                    return;
                }
                DebugPanel.LogDByDebug("无适配器, 跳出循环");
                if(config.adzType!=1){
                    reportRotaRequestAd();
                    reportRotaRequestAdFail(startTime);
                }
                notifyReceiveAdFailed("No Ad Loaded 请求超时");
                DebugPanel.LogDByDebug("无适配器, 跳出循环 config.adzType : " + config.adzType);
                if (config.adzType == 0) {

                    int refreshTime = new Double(((BannerConfig) config).banRefreshTime * 1000.0).intValue();
                    DebugPanel.LogDByDebug("run refreshTime : " + refreshTime);
                    setRequestFailAd(refreshTime);
                } else if (config.adzType == 3) {
                    runRequestBid();
                }
            }else {

                // The skipped entry was already removed, so the recursive run moves to the next
                // one; recursion depth is bounded by the list size.
                if (!canReqInter(entry.getAdPlatConfig())) {
                    DebugPanel.LogDByDebug("请求间隔不足，轮转到次优先级广告");
                    run();
                    return;
                }
                // The daily request, fill, show and click caps are checked through DailyNumCounter
                // for this platform and zone type.
                if (!DailyNumCounter.getInstance().canReqMaxNum(entry.getAdPlatConfig(),config.adzType)) {
                    DebugPanel.LogDByDebug("请求or返回or展示or点击，超过上线，轮转到次优先级广告");
                    run();
                    return;
                }
                AdapterBase newAdapter = newDAUAdsdapter(entry.getAdpaterClass(), entry.getAdPlatConfig());
                // Example: requestTimeout 9000, skipTimeout 3000 and an adapter rotation timeout
                // of 5000 give the adapter 5000. Since 9000 < 10000, requestTimeout becomes 14000
                // and config.reqOutTime becomes 14 by integer division. That value is written to
                // the shared config, so later setDefault calls start from it.
                if (newAdapter.getRotaTimeOut() > skipTimeout){
                    newAdapter.setReqOutTime(newAdapter.getRotaTimeOut());
                    if(requestTimeout < newAdapter.getRotaTimeOut() * 2){
                        requestTimeout = requestTimeout + newAdapter.getRotaTimeOut();
                        config.reqOutTime = requestTimeout/1000;
                        DebugPanel.LogDByDebug(" setReqOutTime reqOutTime: " + requestTimeout);
                    }
                }else {
                    newAdapter.setReqOutTime(skipTimeout);
                }
                // Entries skipped by the interval or daily-cap checks do not count here, but an
                // entry skipped by the high-memory check below does.
                DebugPanel.LogDByDebug(String.format("开始查询第%s次", ++attemptCount));

                // This applies only when setHighMemorySDK(true) was called and the adapter is a
                // banner adapter that reports itself as high memory.
                if (isHighMemory(newAdapter)){
                    DebugPanel.LogDByDebug("该平台请求消耗cpu导致游戏卡顿，跳过此平台，轮转到次优先级广告");
                    run();
                    return;
                }

                if (config.adzType == 3||config.adzType == 0||config.adzType == 2) {
                    if (isBidOpen()) {
                        // Once bidding has succeeded or the bid win has failed, a winning bid
                        // replaces this waterfall request entirely and the adapter is only
                        // recorded; otherwise the waterfall wins and the adapter gets the win
                        // price map.
                        if (isSuccessBid() || isBidWonFailed()) {
                            if(isBiddingWon(newAdapter.getAdPrice(),newAdapter.getAdPlatId(),true)){
                                DebugPanel.LogDByDebug("isSuccessBid  isBiddingWon ");
                                loadBidAd();
                                setSelectAdapter(newAdapter);
                                return;
                            }else {
                                AdState = STATE_WATERFALL_WIN;
                                newAdapter.setWinMap(getWinPriceMap());
                            }
                        } else {
                            DebugPanel.LogDByDebug("isSuccessBid  false ");
                            // While no bid result exists, the adapter gets a default price map
                            // built from its own price.
                            newAdapter.setWinMap(getDefaultPriceMap(newAdapter.getAdPrice()));
                        }
                    }
                }

                // The listener is set before handle, so callbacks raised during the request reach
                // it.
                setReqListener(entry, newAdapter);
                // handle reports whether the request started; a start bumps the counters with
                // suffix 0, and a failure to start recurses to the next entry.
                boolean isStart = newAdapter.handle(reqCount);
                if (isStart) {
                    String platIdTimesLimit = entry.getAdPlatConfig().timesLimit;
                    if (platIdTimesLimit != null && !TextUtils.equals(platIdTimesLimit,"0,0,0,0")){
                        DailyNumCounter.getInstance().setNumCount(config.adzType + "_" + entry.getAdPlatConfig().platId + "_0");
                    }
                    String timesLimit = config.timesLimit;
                    if (timesLimit != null && !TextUtils.equals(timesLimit,"0,0,0,0")){
                        DailyNumCounter.getInstance().setNumCount(config.adzType + "_" +config.adzId + "_all_0");
                    }
                } else {
                    DebugPanel.LogDByDebug("高优先级启动失败，轮转到次优先级广告");
                    run();
                }
            }
        }

        final BannerRotationAd outerController() {
            return BannerRotationAd.this;
        }

    }

    /**
     * Round start time shared with the bidding methods; run sets it on each round's first attempt.
     */
    double requestStartTime = System.currentTimeMillis();

    /**
     * The cast is reached only after setRequestRefreshAd has checked for AbstractBannerAdapter.
     */
    private int getRefreshTime(AdapterBase adapter) {
        int refreshTime;
        refreshTime = ((AbstractBannerAdapter) adapter).getBannerRefreshTime();
        return refreshTime;
    }

    /**
     * Marks the bidding state as won; for adzType 2 it also passes the time elapsed since the
     * round started before loading the bid.
     */
    private void loadBidAd() {

        AdState = STATE_BIDDING_WIN;
        if(config.adzType == 2) {
            setLoadOutTime(System.currentTimeMillis() - (long) requestStartTime);
        }
        loadBid();
    }




    /**
     * Example: priorities [2, 1, 1] with percents [0.5, 0.3, 0.7] keep the last two, totalPercent
     * = 30 + 70 = 100 and rand is in 0..99. A rand below 30 picks the first of the pair, otherwise
     * the second. If rand never falls below the running sum, the last candidate stays selected.
     */
    private PlatDistribConfig getRotaPlatConfig(List<PlatDistribConfig> adPlatConfigs) {
        if (adPlatConfigs == null || adPlatConfigs.size() == 0)
            return null;
        PlatDistribConfig adPlatDistribConfig = null;
        if (adPlatConfigs.size() == 1) {
            adPlatDistribConfig = adPlatConfigs.get(0);
            return adPlatDistribConfig;
        }
        if (adPlatConfigs.size() > 1) {
            // weighted random pick among the configs sharing the lowest priority value
            int minPriority = adPlatConfigs.get(0).priority;
            List<PlatDistribConfig> rotaConfigs = new ArrayList<>();
            rotaConfigs.add(adPlatConfigs.get(0));
            // Weights are percent × 100 truncated to int; for example, 0.255 gives 25.
            int totalPercent = new Double(adPlatConfigs.get(0).percent * 100).intValue();
            for (int i = 1; i < adPlatConfigs.size(); i++) {
                int priority = adPlatConfigs.get(i).priority;
                if (priority < minPriority) {
                    minPriority = priority;
                    rotaConfigs.clear();
                    rotaConfigs.add(adPlatConfigs.get(i));
                    totalPercent = new Double(adPlatConfigs.get(i).percent * 100).intValue();
                } else if(priority == minPriority){
                    rotaConfigs.add(adPlatConfigs.get(i));
                    totalPercent = totalPercent + new Double(adPlatConfigs.get(i).percent * 100).intValue();
                }
            }

            if (rotaConfigs.size() == 1){
                adPlatDistribConfig = rotaConfigs.get(0);
            }else if (rotaConfigs.size() > 1) {
                Random random = new Random();
                int rand = random.nextInt(totalPercent);
                int current = 0;
                for (int i = 0; i < rotaConfigs.size(); i++) {
                    adPlatDistribConfig = rotaConfigs.get(i);
                    current = current + new Double(adPlatDistribConfig.percent * 100).intValue();
                    if (rand < current) {
                        break;
                    }
                }
            }
            rotaConfigs.clear();

        }
        return adPlatDistribConfig;
    }


    /**
     * Pairs the adapter class found for a platform with the config that chose it, so run can build
     * the adapter and read the limits from one object.
     */
    class AdapterEntry {
        Class<?> adapterClass;
        PlatDistribConfig platConfig;

        public AdapterEntry(Class<?> adapterClass, PlatDistribConfig platConfig) {
            this.adapterClass = adapterClass;
            this.platConfig = platConfig;
        }

        public PlatDistribConfig getAdPlatConfig() {
            return platConfig;
        }

        public Class<?> getAdpaterClass() {
            return adapterClass;
        }

        public void setAdPlatConfig(PlatDistribConfig adplatConfig) {
            this.platConfig = adplatConfig;
        }

        public void setAdpaterClass(Class<?> adpaterClass) {
            this.adapterClass = adpaterClass;
        }
    }

    /**
     * Subclasses build the adapter instance for the given class and config; run calls the returned
     * adapter without a null check.
     */
    protected abstract AdapterBase newDAUAdsdapter(Class<?> adpaterClass, PlatDistribConfig adPlatDistribConfig);

    /**
     * Restarts rotation with the request count saved by the last startRequestAd.
     */
    public void checkRequestComplete() {
        startRequestAd(nativeReqCount);
    }

    /**
     * reqInter is in seconds. Below 1.0, or on a platform's first request, the call is allowed and
     * stamped. Otherwise it is allowed only when more than reqInter × 1000 ms have passed; for
     * example, reqInter 5 with last 10000 and now 14000 gives 4000, not above 5000, so false. A
     * refusal leaves the stamp unchanged.
     */
    public boolean canReqInter(PlatDistribConfig config) {
        int platId = config.platId;
        double reqInter = config.reqInter;
        if (reqInter < 1.0) {
            mReqTime.put(platId, System.currentTimeMillis());
            return true;
        }
        if (mReqTime.containsKey(platId)) {
            long platReqTime = mReqTime.get(platId);
            long nowTime = System.currentTimeMillis();
            DebugPanel.LogDByDebug("canReqInter reqInter : " + reqInter);
            if (nowTime - platReqTime > reqInter * 1000) {
                mReqTime.put(platId, nowTime);
                return true;
            }
        } else {
            mReqTime.put(platId, System.currentTimeMillis());
            return true;
        }
        return false;
    }


    /**
     * setDefault resets the task's list, timeouts and attempt count before the delayed re-run. The
     * bid request is queued even when there is no scheduler to reschedule.
     */
    private void requestRefreshAd(int refreshTime) {
        DebugPanel.LogDByDebug("requestRefreshAd refreshtime ： " + refreshTime);
        if (scheduler != null && !scheduler.isShutdown() && rotationTask != null) {
            rotationTask.setDefault();
            DebugPanel.LogDByDebug("requestRefreshAd reqTimer ： " + scheduler);
            scheduler.schedule(rotationTask, refreshTime,
                    TimeUnit.MILLISECONDS);
        }
        runRequestBid();
    }

    /**
     * Only banner adapters supply a fail refresh time; for other adapters the previous value is
     * kept.
     */
    private void setRequestFailAdTime(AdapterBase adapter) {
        if (adapter == null)
            return;
        if (adapter instanceof AbstractBannerAdapter) {
            bannerFailRefreshTime = ((AbstractBannerAdapter) adapter).getBannerFailTime();
            DebugPanel.LogDByDebug("setRequestFailAdTime bannerFailRefreshTime ： " + bannerFailRefreshTime);
        }

    }
    /**
     * Uses the longer of the two delays; for example, a refresh of 30000 with a fail time of 60000
     * gives 60000.
     */
    private void setRequestFailAd(int refreshTime) {
        int failRefreshTime = refreshTime;
        if (bannerFailRefreshTime > refreshTime) {
            failRefreshTime = bannerFailRefreshTime;
        }
        requestRefreshAd(failRefreshTime);
    }

    /**
     * A refresh time of 600000 ms (10 minutes) or more schedules no next round.
     */
    private void setRequestRefreshAd(AdapterBase adapter) {
        if (adapter == null)
            return;
        int refreshTime;
        if (adapter instanceof AbstractBannerAdapter) {
            refreshTime = getRefreshTime(adapter);
            DebugPanel.LogDByDebug("setRequestRefreshAd refreshtime ： " + refreshTime);
            if (refreshTime < 10 * 60 * 1000){
                requestRefreshAd(refreshTime);
            }
        }
    }

    /**
     * The delay is the advance time in seconds converted to ms, and isBidOpen is checked when the
     * delayed task runs, not when it is posted.
     */
    private void runRequestBid() {
        notifyBeforeWinner();
        double requestBidAdvanceTime = getStartRequestBidAdvanceTime();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBidOpen()) {
                    DebugPanel.LogDByDebug("runRequestBid  ");
                    setRequestBid();
                }
            }
        }, TypeUtil.toInt(requestBidAdvanceTime * 1000));
    }

    /**
     * For adzType 0 the advance time is banRefreshTime minus bidAdvanceTime, each taken through
     * TypeUtil.toInt and floored at 0; for example, 30 and 5 give 25 s. Other types, or a null
     * config, use 3 s.
     */
    private double getStartRequestBidAdvanceTime() {
        if(config == null) {
            return 3.0;
        }else if (config.adzType == 0) {
            return Math.max((double) TypeUtil.toInt(((BannerConfig) config).banRefreshTime)
                    - TypeUtil.toInt(((BannerConfig) config).bidAdvanceTime), 0.0);
        } else {
            return 3.0;
        }
    }

    @Override
    public AdapterBase getBidAdapter() {
        return super.getBidAdapter();
    }

    /**
     * Reports the bid show against requestStartTime and schedules the next round after
     * banRefreshTime; the cast requires config to be a BannerConfig.
     */
    public void setBidShowSuccess() {

        onBidAdStarted();
        reportRotaRequestAd();
        reportRotaRequestAdSuccess(requestStartTime);
        int refreshTime = new Double(((BannerConfig) config).banRefreshTime * 1000).intValue();
        DebugPanel.LogDByDebug("run setBidShowSuccess : " + refreshTime);
        requestRefreshAd(refreshTime);
    }

    protected abstract void notifyReceiveAdFailed(String error);

    /**
     * The Handler is created before super.init runs.
     */
    @Override
    public void init(Context context) {
        mHandler = new Handler();
        super.init(context);
    }

    public void startRequestBid() {
        notifyBeforeWinner();
        setBidConifig();
        DebugPanel.LogDByDebug("startRequestAd isBidOpen : " + isBidOpen());
        setRequestBid();
    }
    /**
     * No adapters gives a failure notice, while a null config returns silently. shutdownNow on the
     * old scheduler drops pending reruns, so only the new task continues.
     */
    public void startRequestAd(int reqCount) {
         nativeReqCount = reqCount;
        if (adapters == null || adapters.size() == 0) {
            DebugPanel.LogDByDebug("无适配器");
            notifyReceiveAdFailed("无适配器");
            return;
        } else if (config == null)
            return;
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        scheduler = Executors.newScheduledThreadPool(1);

        if (rotationTask != null) {
            rotationTask = null;
        }
        rotationTask = new RotationTask();
        rotationTask.setReqCount(reqCount);
        scheduler.execute(rotationTask);
    }

    public void setHighMemorySDK(boolean highMemorySDK) {
        isHighMemorySDK = highMemorySDK;
    }

    /**
     * A high-memory banner is skipped only when this flag has been turned on.
     */
    private boolean isHighMemory(AdapterBase adapter){
        if (isHighMemorySDK && adapter != null && (adapter instanceof AbstractBannerAdapter)){
            return ((AbstractBannerAdapter) adapter).isHighMemoryBanner();
        }
        return false;
    }


    @Override
    public boolean isBidShow()
    {
        return super.isBidShow();
    }
}
