/*
 * Loads full-screen ads by rotating through waterfall platform adapters group by group, while also
 * requesting "out" platforms and running a bidding path in parallel. requestAdaptersByGroup starts
 * the idle adapters of one group, staggered one second apart. Adapter callbacks feed onAdLoaded
 * and onAdFailedToLoad, which re-evaluate the group through isRequestComplete: a group with no
 * success moves on to the next group, while a group with a success ends the round.
 * selectSuccessShowAd then compares the best waterfall ad with the bid and sets AdState, which
 * decides whether show plays the bid ad or a waterfall adapter. All timers run on the Handler that
 * init creates, so init must run before load.
 */
package ad.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import ads.config.adapter.AdapterBase;
import ad.config.model.PlatDistribConfig;

/**
 * 支持分组轮询
 */
public class AdGroupController extends BidBaseController {
    /**
     * Pause before an automatic retry round, in ms, never below 5000 once initAd has run.
     */
    int requestIntervalMs;
    /**
     * Total time budget for one rotation across groups; it is checked only when moving to group 2
     * or later.
     */
    int reqOutTimeMs;
    public Handler mHandler;
    /**
     * Set by startShow and cleared by onAdClosed; this adapter is excluded from new requests and
     * from the success count.
     */
    AdapterBase showingAdapter;
    AdapterRunner adapterRunner;
    int skipOutTimeMs;
    String logTag = "DAUGroupController";
    /**
     * Loaded ads keyed by priority percent, in ascending order; an adapter that loads with the
     * same key as another replaces it in onAdLoaded.
     */
    TreeMap<Double, AdapterBase> loadedAdapters = new TreeMap<>();
    /**
     * Waterfall adapters by platId, rebuilt from config.adPlatDistribConfigs in
     * setRequestAdAdapter.
     */
    HashMap<Integer, AdapterBase> platIdAdapters = new HashMap<>();
    /**
     * Members of the group now being rotated; an empty map means no group is pending.
     */
    Map<Integer, AdapterBase> requestGroupAdapters = new ConcurrentHashMap<>();
    /**
     * False while a group request is in flight; it gates the delayed retry and
     * selectSuccessShowAd.
     */
    boolean requestComplete = true;
    long requestStartTime = System.currentTimeMillis();
    int groupTimeoutMs = 3000;
    int currentGroupId = 1;
    int fallbackDelayMs = 4000;
    /**
     * Time of the last bidding win in millis, passed on when a final all-request round reports
     * success.
     */
    double bidWinTime = System.currentTimeMillis();
    /**
     * Out platforms by platId, requested on every round regardless of group and counted apart from
     * waterfall fill in isWaterfallLoaded.
     */
    HashMap<Integer, AdapterBase> outPlatAdapters = new HashMap<>();

    public Runnable RequestAdRunnable =
            new Runnable() {
                @Override
                public void run() {
                    log("3s-ReQuestAdRunnable");
                    // Cancels any pending delayed retry first, so a direct request and the retry
                    // cannot both start a round.
                    mHandler.removeCallbacks(DelayRequestAdRunnable);
                    requestAdapters();
                }
            };

    public Runnable DelayRequestAdRunnable =
            new Runnable() {
                @Override
                public void run() {
                    log("DelayRequestAdRunnable isCompleteRequest : " + requestComplete);
                    // Retries only when no non-out ad is loaded and no group request is still
                    // running.
                    if (!isWaterfallLoaded() && requestComplete) {
                        requestAdapters();
                    }
                }
            };

    private Runnable TimeDownRunnable =
            new Runnable() {
                @Override
                public void run() {
                    log("TimeDownRunnable group");
                    // Posted skipOutTimeMs + 2000 after a group starts; it evaluates the group as
                    // timed out so that requests that never call back still let the rotation
                    // advance.
                    checkRequestComplete(true);
                }
            };

    private void DelayRequest() {
        log("DelayRequest reqInterTime : " + (requestIntervalMs));
        // Removing before posting keeps at most one retry pending.
        mHandler.removeCallbacks(DelayRequestAdRunnable);
        mHandler.postDelayed(DelayRequestAdRunnable, requestIntervalMs);
    }

    private void addNewPlatAdapter(List<PlatDistribConfig> platConfigs) {
        for (int i = 0; i < platConfigs.size(); i++) {
            PlatDistribConfig config = platConfigs.get(i);
            // Platforms with no adapter class are skipped and get no adapter.
            Class aClass = getAdapterClass(config.platId);
            if (aClass == null) {
                log("addNewPlatAdapter 无此适配器 : " + config.platId);
                continue;
            }
            AdapterBase adsdapter;
            // An existing adapter for the platId is reused with the new config, so its load state
            // survives a config refresh; if a platId appears twice, the last entry's config wins.
            if (platIdAdapters.containsKey(config.platId)) {
                adsdapter = platIdAdapters.get(config.platId);
                adsdapter.reSetConfig(this.config, config);
                platIdAdapters.put(config.platId, adsdapter);
            } else {
                adsdapter = newDAUAdsdapter(aClass, config);
                // A null result from newDAUAdsdapter leaves the platId without an adapter.
                if (adsdapter != null) {
                    platIdAdapters.put(config.platId, adsdapter);
                }
            }
        }
        log("addNewPlatAdapter mPlatIdAdapters : " + platIdAdapters);
    }

    private void addOutPlatAdapter() {
        List<PlatDistribConfig> outAdConfig = new ArrayList<>();
        if (config != null) {
            // Works on a copy, so later changes to the config list do not affect this pass.
            outAdConfig =
                    Collections.synchronizedList(new ArrayList<>(config.outAdPlatDistribConfigs));
        }
        // An empty out list drops every out adapter; with a non-empty list, adapters whose platId
        // is no longer listed stay in the map.
        if (outAdConfig.size() == 0) {
            outPlatAdapters.clear();
        }
        for (int i = 0; i < outAdConfig.size(); i++) {
            PlatDistribConfig config = outAdConfig.get(i);
            Class aClass = getAdapterClass(config.platId);
            if (aClass == null) {
                log("addOutPlatAdapter 无此适配器 : " + config.platId);
                continue;
            }
            AdapterBase adsdapter;

            if (outPlatAdapters.containsKey(config.platId)) {
                adsdapter = outPlatAdapters.get(config.platId);
                adsdapter.reSetConfig(this.config, config);
                outPlatAdapters.put(config.platId, adsdapter);
            } else {
                adsdapter = newDAUAdsdapter(aClass, config);
                if (adsdapter != null) {
                    outPlatAdapters.put(config.platId, adsdapter);
                }
            }
        }
        log("addOutPlatAdapter mOutPlatIdAdapters : " + outPlatAdapters);
    }

    /**
     * 组内是否有已加载成功且未在展示的广告
     */
    private boolean groupIsLoad() {
        boolean canLoad = false;
        for (Map.Entry<Integer, AdapterBase> entry : requestGroupAdapters.entrySet()) {
            int key = entry.getKey();
            AdapterBase adapter = entry.getValue();
            log("groupIsLoad platid : " + key);
            // Only a success that is not the ad on screen counts, since the ad on screen cannot be
            // shown again.
            if (adapter.getStateSuccess() && adapter != showingAdapter) {
                canLoad = true;
            }
        }

        return canLoad;
    }

    private void initAd(Context context) {
        // Seconds to ms, e.g. reqOutTime 300.5 gives 300500.
        reqOutTimeMs = new Double(config.reqOutTime * 1000.0).intValue();
        skipOutTimeMs = new Double(config.skipOutTime * 1000.0).intValue();
        log("iReqOutTime : " + reqOutTimeMs + "  skipOutTime : " + skipOutTimeMs);
        // 配置的超时过小时使用默认值
        if (skipOutTimeMs < 30000 || reqOutTimeMs < 100000) {
            // Both values are replaced together when either one is under its floor, e.g.
            // skipOutTime 45 s with reqOutTime 90 s becomes 60000 and 300000.
            skipOutTimeMs = 60000;
            reqOutTimeMs = 300000;
        }
        requestIntervalMs = new Double(config.reqInterTime * 1000.0).intValue();
        if (requestIntervalMs < 5000) {
            requestIntervalMs = 5000;
        }
        // The Handler binds to the looper of the thread calling init, and every runnable in this
        // class runs there.
        mHandler = new Handler();
    }

    /**
     * 是否请求完成
     *
     * @param timeOut        超时
     * @param LastRequestAll 是否最后一次全部请求
     */
    private boolean isRequestComplete(boolean timeOut, boolean LastRequestAll) {
        log("isRequestComplete mRequestGroupAdapters : " + requestGroupAdapters);
        // Empty map: the round is already over, so selection may run only when nothing is on
        // screen, and a retry is scheduled if nothing is loaded.
        if (requestGroupAdapters != null && requestGroupAdapters.size() == 0) { // 全部加载完成
            requestComplete = true;
            if (LastRequestAll) reportRotaRequestAdSuccess(bidWinTime);
            log("isRequestComplete mShowAdapter : " + showingAdapter);
            if (showingAdapter == null) {
                // 没有正在展示的广告
                if (!isLoaded() && requestComplete) {
                    mHandler.removeCallbacks(DelayRequestAdRunnable);
                    mHandler.postDelayed(DelayRequestAdRunnable, requestIntervalMs);
                }
                return true;
            }
            return false;
        }

        // isComplete stays true unless some adapter other than the one on screen is still starting
        // or requesting; failed adapters do not hold the group open.
        boolean isComplete = true;
        int loadAdapter = 0;
        boolean isGroupComplete = false;
        for (Map.Entry<Integer, AdapterBase> entry : requestGroupAdapters.entrySet()) {
            int key = entry.getKey();
            AdapterBase adapter = entry.getValue();

            // Decides the return value: a success counts when nothing is showing, or when its
            // group id is lower than that of the ad on screen, e.g. showing group 2 with a success
            // in group 1 gives true, but a success in group 3 gives false.
            if (adapter.getStateSuccess()) { // 是否本组成功了，有的话，则不用继续轮询了
                if (showingAdapter != null) {
                    log("isRequestComplete adapter getAdGroupId : " + adapter.getAdGroupId());
                    log(
                            "isRequestComplete mShowAdapter getAdGroupId : "
                                    + showingAdapter.getAdGroupId());
                    if (adapter.getAdGroupId() < showingAdapter.getAdGroupId()) {
                        isGroupComplete = true;
                    }
                } else {
                    isGroupComplete = true;
                }
            }
            if (adapter != showingAdapter && adapter.getStateSuccess()) {
                log("getStateSuccess platid: " + key);
                // Only an absent key is added, so an entry already stored under this priority is
                // kept.
                if (!loadedAdapters.containsKey(adapter.getAdPriorityPercent())) {
                    log("getStateSuccess put : " + key);
                    loadedAdapters.put(adapter.getAdPriorityPercent(), adapter);
                }
                loadAdapter++;
            } else if (adapter != showingAdapter
                    && (adapter.getStateRequest() || adapter.getStateStart())) {
                log("getStateRequest platid: " + key);
                isComplete = false;
            }
        }

        log("isRequestComplete isComplete : " + isComplete);
        log("isRequestComplete loadAdapter : " + loadAdapter);

        // Once the group has settled or the timer fired, the timer is cancelled and the rotation
        // either moves on or ends.
        if (isComplete || timeOut) {
            mHandler.removeCallbacks(TimeDownRunnable);
            if (loadAdapter == 0) { // 0个成功
                log("本组请求0个，轮转请求下一组");
                // No success in this group: the next group is tried, which reclears and refills
                // requestGroupAdapters or, past the last group, ends the rotation.
                requestAdaptersByGroup(currentGroupId + 1);
            } else {
                log("本组请求结束 loadAdapter : " + loadAdapter);
                // Clearing the map marks the round over, so later callbacks take the empty-map
                // path above.
                requestGroupAdapters.clear();
                requestComplete = true;
                reportRotaRequestAdSuccess();
            }
        }
        log("isRequestComplete isGroupComplete : " + isGroupComplete);
        return isGroupComplete;
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(logTag + "-" + AdType + "-" + msg);
    }

    private void removeLoadAdapters(AdapterBase adapter) {
        // Matches by identity and removes every entry holding this adapter, whatever its key.
        Iterator<Map.Entry<Double, AdapterBase>> iter = loadedAdapters.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Double, AdapterBase> entry = iter.next();
            AdapterBase value = entry.getValue();
            if (value == adapter) {
                log("removeLoadAdapters groupId platid: " + adapter.getAdPlatId());
                iter.remove();
            }
        }
    }

    private void requestAdaptersOutPlat() {
        // Out adapters start at once with a fixed 90000 ms timeout rather than the staggered group
        // timeout; they are not put in requestGroupAdapters, so they never hold a group open.
        if (outPlatAdapters.size() < 1) return;
        for (Map.Entry<Integer, AdapterBase> entry : outPlatAdapters.entrySet()) {
            int key = entry.getKey();
            AdapterBase adapter = entry.getValue();
            log("requestAdaptersOutPlat platid: " + key);
            log(" requestAdaptersOutPlat getState: " + adapter.getState());
            if (!adapter.getStateRequest()
                    && !adapter.getStateSuccess()
                    && adapter != showingAdapter) {
                log("requestAdaptersByGroup startload platid " + key);
                adapter.setReqOutTime(90000);
                adapter.handle(0);
            }
        }
        log("requestAdaptersOutPlat 开始请求兜底平台 ");
    }

    private AdapterBase selectAdapter() {
        // Keys come out of the TreeMap in ascending order.
        List<Double> keys = new ArrayList(loadedAdapters.keySet());
        log("select keys : " + keys);
        if (keys.size() < 1) {
            return null;
        }

        double key = keys.get(0);
        // The hundreds part of a key is its tier and the remainder its price, e.g. 105.0 gives
        // tier 1 and price 5.
        int type = (int) (key / 100);
        int price = (int) (key % 100);

        // A zero remainder, such as a key of 300.0, or a single key returns the first entry
        // directly.
        if (price == 0 || keys.size() == 1) {
            return loadedAdapters.get(key);
        }

        List<AdapterBase> group = new ArrayList();
        group.add(loadedAdapters.get(key));

        // Collects the leading keys in the same tier; sorting keeps them together, e.g. keys 101,
        // 105, 230 give the group 101 and 105.
        for (int i = 1; i < keys.size(); i++) {
            int type2 = (int) (keys.get(i) / 100);
            if (type2 != type) {
                break;
            }
            group.add(loadedAdapters.get(keys.get(i)));
        }

        AdapterBase adapter = group.get(0);
        log("0 showPercent : " + adapter.getShowNumPercent());
        if (group.size() > 1) {
            for (int i = 1; i < group.size(); i++) {
                log(i + " showPercent : " + group.get(i).getShowNumPercent());
                // Picks the adapter with the lowest show percent; on a tie the earlier, lower key
                // is kept.
                if (group.get(i).getShowNumPercent() < adapter.getShowNumPercent()) {
                    adapter = group.get(i);
                }
            }
        }

        return adapter;
    }

    private void selectSuccessShowAd() {
        log(" selectSuccessShowAd isCompleteRequest : " + requestComplete);
        log(" selectSuccessShowAd mLoadAdapters : " + loadedAdapters);
        log(" selectSuccessShowAd isSuccessBid() : " + isSuccessBid());
        // Runs only after a round has finished and the bidding side has a result.
        if (requestComplete && isSuccessBid()) {

            AdapterBase adapter = null;
            // With no waterfall candidate the bid is compared against price 0 and platId -1.
            double baseBidPrice = 0;
            int platId = -1;
            if (loadedAdapters.size() > 0) {
                adapter = selectAdapter();
                if (adapter != null) {
                    baseBidPrice = adapter.getAdPrice();
                    platId = adapter.getAdPlatId();
                }
            }

            if (isBiddingWon(baseBidPrice, platId, false)) {
                AdState = STATE_BIDDING_WIN;
                bidWinTime = System.currentTimeMillis();
                // loadBid runs through GdprManager's async task, while setSelectAdapter is called
                // right away with the waterfall candidate, which may be null.
                GdprManager.getInstance()
                        .startAsyncTask(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        loadBid();
                                    }
                                });

                setSelectAdapter(adapter);
            } else {
                AdState = STATE_WATERFALL_WIN;
                if (adapter != null) {
                    // The losing waterfall adapter receives the winning price map.
                    adapter.setWinMap(getWinPriceMap());
                }
            }
        }
    }

    private void setRequestAdAdapter() {
        List<PlatDistribConfig> adConfig = new ArrayList();
        if (config != null) {
            adConfig = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
        }

        // Removes adapters whose platId left the config before updating or adding the rest, then
        // refreshes the out platforms and bid config.
        stopOldPlatAdapter(adConfig);
        addNewPlatAdapter(adConfig);
        addOutPlatAdapter();
        setBidConifig();
    }

    private void showNext(AdapterBase adapter2, AdShowCallback callback2) {
        // Drops the adapter that could not show, so each pass through show picks a different
        // loaded ad and the chain ends once loadedAdapters is empty.
        if (loadedAdapters.containsValue(adapter2)) {
            removeLoadAdapters(adapter2);
        }
        log("startShow mLoadAdapters sizi : " + loadedAdapters.size());
        if (loadedAdapters.size() < 1) {
            callback2.onAdFailedToShow("视频全部播放完");
        } else {
            show(callback2);
        }
    }

    private void startShow(AdapterBase adapter, AdShowCallback callback) {
        // An adapter whose platId was removed by a config refresh is skipped, and the next loaded
        // ad is tried.
        if (!platIdAdapters.containsKey(adapter.getAdPlatId())
                && !outPlatAdapters.containsKey(adapter.getAdPlatId())) {
            showNext(adapter, callback);
            return;
        }

        if (adapter.isLoaded()) {
            showingAdapter = adapter;
            // The callback hears of success before the adapter starts showing.
            callback.onAdSuccessShow();

            adapter.addFullScreenView();
            adapter.startShowAd();

            log("startShow mLoadAdapters : " + loadedAdapters);
            if (loadedAdapters.containsValue(adapter)) {
                removeLoadAdapters(adapter);
            }
            log("startShow mLoadAdapters sizi : " + loadedAdapters.size());
            // When the shown ad was the last loaded one, onAdFailedToShow follows right after
            // onAdSuccessShow.
            if (loadedAdapters.size() < 1) {
                callback.onAdFailedToShow("视频全部播放完");
            }

        } else {
            log("startShow show next ");
            // An adapter that was in the map but is no longer loaded is asked to load again, and
            // the next ad is tried meanwhile.
            adapter.handle(0);
            showNext(adapter, callback);
        }
    }

    private void stopOldPlatAdapter(List<PlatDistribConfig> platConfigs) {
        Iterator<Map.Entry<Integer, AdapterBase>> iter = platIdAdapters.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, AdapterBase> entry = iter.next();
            int key = entry.getKey();
            boolean isHasConfig = false;
            for (int i = 0; i < platConfigs.size(); i++) {
                // A platId is kept if any entry of the new config list matches it.
                if (key == platConfigs.get(i).platId) {
                    isHasConfig = true;
                    break;
                }
            }
            if (!isHasConfig) {
                AdapterBase adapter = entry.getValue();
                adapter.stopLoad();
                iter.remove();
                // Also drops the loaded entry stored under this adapter's priority key, so a
                // removed platform cannot be picked by selectAdapter.
                loadedAdapters.remove(Double.valueOf(adapter.getAdPriorityPercent()));
            }
        }
    }

    public void checkRequestComplete() {
        checkRequestComplete(false);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        initAd(context);
    }

    public boolean isLoaded() {
        log("isLoaded AdState : " + AdState);
        log("isLoaded mLoadAdapters : " + loadedAdapters);
        // In the bidding state only the cached bid ad counts; otherwise any loaded entry does, out
        // platforms included.
        if (AdState == STATE_BIDDING_WIN) {
            return isBidCachedAd();
        } else {
            if (loadedAdapters != null && loadedAdapters.size() > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 是否有非兜底平台的瀑布流广告
     */
    public boolean isWaterfallLoaded() {

        log("isLoaded mLoadAdapters : " + loadedAdapters);
        if (loadedAdapters != null && loadedAdapters.size() > 0) {
            boolean isFill = false;
            Iterator<Map.Entry<Double, AdapterBase>> iter = loadedAdapters.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Double, AdapterBase> entry = iter.next();
                AdapterBase adapter = entry.getValue();
                // One loaded adapter that is not an out platform is enough to count as waterfall
                // fill.
                if (!outPlatAdapters.containsKey(adapter.getAdPlatId())) {
                    isFill = true;
                    break;
                }
            }

            return isFill;
        } else {
            return false;
        }
    }

    public void load() {
        // Adapters are refreshed from config before the round starts; mHandler must already exist
        // from init.
        setRequestAdAdapter();
        requestAdapters();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (showingAdapter != null) {
            showingAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onAdClosed(AdapterBase adapter) {
        // Clearing it lets the adapter be requested again and lets the empty-map path in
        // isRequestComplete report completion.
        showingAdapter = null;
    }

    public void onAdFailedToLoad(AdapterBase adapter, String msg) {
        log("onAdFailedToLoad adapter " + adapter);

        // A failure is not removed here; it only stops holding the group open once the adapter
        // leaves its start or request state.
        checkRequestComplete();
    }

    public void onAdLoaded(AdapterBase adapter) {
        log(" onAdLoaded adapter " + adapter.getAdPriorityPercent());
        // Any later adapter with the same priority percent replaces this entry.
        loadedAdapters.put(adapter.getAdPriorityPercent(), adapter);
        checkRequestComplete();
    }

    public void onBackPressed() {
        if (showingAdapter != null) {
            showingAdapter.onBackPressed();
        }
    }

    @Override
    public void onAdStarted(AdapterBase adapter) {}

    public void pause() {
        if (showingAdapter != null) {
            showingAdapter.onPause();
        }
        bidOnPause();
    }

    @Override
    public void reportPlatformRequest() {
        super.reportPlatformRequest();
        // If nothing is loaded and no round is running, a retry is posted at once in place of any
        // pending delayed one.
        if (!isLoaded() && requestComplete) {
            mHandler.removeCallbacks(DelayRequestAdRunnable);
            mHandler.postDelayed(DelayRequestAdRunnable, 0);
        }
    }

    public void requestAdapters() {
        // 兜底平台
        requestAdaptersOutPlat();
        // Out platforms start first, then the rotation begins at group 1.
        requestAdaptersByGroup(1);
    }

    public void requestAdaptersByGroup(int groupId) {
        // With no waterfall adapters only the bid request is made.
        if (platIdAdapters.size() < 1) {
            log("requestAdaptersByGroup 空轮转  ");
            setRequestBid();
            return;
        }
        currentGroupId = groupId;
        log("requestAdaptersByGroup groupId: " + groupId);
        if (currentGroupId == 1) {
            // Group 1 opens a round: the start time is reset and the rotation and bid requests are
            // reported.
            requestStartTime = System.currentTimeMillis();
            reportRotaRequestAd();
            setRequestBid();
        } else {
            long time = System.currentTimeMillis() - requestStartTime;
            log("requestAdaptersByGroup time : " + time);
            log("requestAdaptersByGroup iReqOutTime : " + reqOutTimeMs);
            // E.g. with reqOutTimeMs 300000, reaching group 3 after 301 s ends the round as failed
            // and schedules a retry.
            if (time > reqOutTimeMs) {
                log("requestAdaptersByGroup 总超时超时  ");
                reportReqOutAdFail();
                requestComplete = true;
                DelayRequest();
                return;
            }
        }

        requestGroupAdapters.clear();
        Iterator<Map.Entry<Integer, AdapterBase>> iter = platIdAdapters.entrySet().iterator();
        // A fresh runner is built for each group, so it staggers only this group's adapters.
        adapterRunner = new AdapterRunner();
        int startNum = 0; // 开始请求的适配器数量
        int maxGroupId = 1; // 最大组
        int hasGroup = 0; // 是否有对应组的适配器，有的话再看有没有成功的
        while (iter.hasNext()) {
            Map.Entry<Integer, AdapterBase> entry = iter.next();
            int key = entry.getKey();
            AdapterBase adapter = entry.getValue();

            // 判断轮转组是否超过最大组数
            if (adapter.getAdGroupId() > maxGroupId) {
                maxGroupId = adapter.getAdGroupId();
            }

            // The maximum group id is tracked across all adapters first, so later branches know
            // whether higher groups exist.
            if (adapter.getAdGroupId() != groupId) { // 轮转组数需对应
                continue;
            }
            hasGroup++;
            requestGroupAdapters.put(key, adapter);
            // Adapters that are already requesting, already loaded or on screen are kept as group
            // members but not started again.
            if (!adapter.getStateRequest()
                    && !adapter.getStateSuccess()
                    && adapter != showingAdapter) {
                log("requestAdaptersByGroup startload platid " + key);
                startNum++;
                adapter.setReqOutTime(skipOutTimeMs);
                adapter.setStateStart();
                adapterRunner.addAdapter(adapter);
            }
        }

        if (startNum > 0) { // 有开始请求的广告
            requestComplete = false;
            log("requestAdaptersByGroup 开始请求组 : " + currentGroupId);

            mHandler.post(adapterRunner);
            // The group timer fires 2 s after the per-adapter timeout, e.g. 62000 ms for a
            // skipOutTimeMs of 60000.
            mHandler.postDelayed(TimeDownRunnable, skipOutTimeMs + 2000);
        } else if (hasGroup > 0) { // 虽然有对应组的适配器，但都没有开始请求
            requestComplete = false;
            // A single adapter in the last group that is busy or on screen ends the round without
            // requesting.
            if (maxGroupId == currentGroupId && platIdAdapters.size() == 1) { // 只有一个视频，并且在播放中，不再请求
                requestComplete = true;
                log("requestAdaptersByGroup 仅有一个视频，且在播放中，不请求 ");
                requestGroupAdapters.clear();
            } else if (groupIsLoad()) { // 组内存在成功，不请求
                requestComplete = true;
                log("requestAdaptersByGroup 本组存在成功，不请求 ");
                requestGroupAdapters.clear();

            } else { // 请求下一组
                log("requestAdaptersByGroup adapter正在播放，跳过 ");
                requestAdaptersByGroup(currentGroupId + 1);
            }
        } else if (maxGroupId > currentGroupId) { // 请求下一组
            requestComplete = false;
            log("requestAdaptersByGroup adapter无此group的适配器，跳过 ");
            requestAdaptersByGroup(currentGroupId + 1);
        } else { // 全部轮询完了
            requestGroupAdapters.clear();
            requestComplete = true;
            log("requestAdaptersByGroup 全部轮转完 ");
            reportRotaRequestAdFail(requestStartTime);
            DelayRequest();
            checkRequestComplete();
        }
    }

    public void resume() {
        if (showingAdapter != null) {
            showingAdapter.onResume();
        }
        bidOnResume();
    }

    public void setDefaultAdState() {
        // Falls back to the waterfall state when anything is loaded, otherwise to -1, the state
        // that neither show branch recognises.
        if (loadedAdapters != null && loadedAdapters.size() > 0) {
            AdState = STATE_WATERFALL_WIN;
        } else {
            AdState = -1;
        }
    }

    public void setOldAdState() {
        AdState = STATE_BIDDING_WIN;
    }

    public void show(AdShowCallback callback) {
        log("show AdState : " + AdState);
        if (AdState == STATE_BIDDING_WIN) { // 本地bid成功广告
            // With no cached bid ad the callback receives no call at all.
            if (isBidCachedAd()) {
                callback.onAdSuccessShow();
                showBid();
            }
        } else if (AdState == STATE_WATERFALL_WIN) { // 瀑布流获胜广告
            if (loadedAdapters.size() > 0) {
                AdapterBase dauAdapter = selectAdapter();
                log("show dauAdapter 111 : " + dauAdapter.getAdPlatId());
                startShow(dauAdapter, callback);
            }
        } else {

            if (loadedAdapters.size() > 0) {
                // With no prior state the first loaded ad is shown at a default price map built
                // from its own price.
                AdState = STATE_WATERFALL_WIN;
                AdapterBase dauAdapter = selectAdapter();
                log("show dauAdapter 222 : " + dauAdapter.getAdPlatId());

                dauAdapter.setWinMap(getDefaultPriceMap(dauAdapter.getAdPrice()));

                startShow(dauAdapter, callback);
            } else {
                log("show no ad ");
            }
        }
    }

    private void checkRequestComplete(boolean timeOut) {
        checkRequestComplete(timeOut, false);
    }

    public void checkRequestComplete(boolean timeOut, boolean LastRequestAll) {
        // Selection runs only when isRequestComplete reports that the group, or the finished
        // round, allows it.
        if (isRequestComplete(timeOut, LastRequestAll)) {
            selectSuccessShowAd();
        }
    }

    @Override
    public void close() {}

    public AdapterBase newDAUAdsdapter(Class<?> clas, PlatDistribConfig config1) {
        return null;
    }

    public void notifyReceiveAdFailed(String reason) {}

    // 子模块监听的 回调消息
    public static interface AdShowCallback {

        /**
         * 广告展示失败
         *
         * @param reason 错误原因
         */
        void onAdFailedToShow(String reason);

        /**
         * 广告展示成功
         *
         * <p>广告已经展示在屏幕上
         */
        void onAdSuccessShow();
    }

    // 依次触发适配器请求，每个间隔 1 秒
    private class AdapterRunner implements Runnable {
        /**
         * Adapters to start, in the order addAdapter received them.
         */
        List<AdapterBase> adapterList = new ArrayList();

        /**
         * Index of the next adapter to start; it is only ever incremented.
         */
        private int count;

        public AdapterRunner() {
            count = 0;
        }

        public void addAdapter(AdapterBase adapter) {
            adapterList.add(adapter);
        }

        @Override
        public void run() {
            if (count < adapterList.size()) {
                AdapterBase adapter = adapterList.get(count);
                count++;
                log("adapter handle");
                if (adapter != null) {
                    // One adapter starts per run and the runner reposts itself after 1000 ms, so
                    // three adapters start at 0, 1 and 2 s, and a last run at 3 s finds the list
                    // exhausted and stops.
                    adapter.handle(0);
                }
                mHandler.postDelayed(this, 1000);
            }
        }
    }
}
