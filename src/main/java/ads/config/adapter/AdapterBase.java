/*
 * Base for ad-network adapters that turns each step of an ad's life (request, fill, show, click,
 * video completion, timeout and errors) into report calls. Most reports go out twice with the same
 * numeric upType: once as a query string through ReportClient.reportSever, and once as a parameter
 * map through AdsEventReporter. Show, click, show-timeout and video-complete events also go to
 * StatisticUtils under names from dbt_ad_event. Subclasses call the protected report methods from
 * their SDK callbacks, and shared can-report flags keep the order: startTimer clears them, a
 * request arms error reporting, a fill arms show errors, and a show arms the click and
 * video-complete reports, each firing once. adzConfig and adPlatConfig must be set, for example
 * through reSetConfig, before any report runs.
 */
package ads.config.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ads.utils.AdsEcpmManager;
import com.ads.utils.DebugPanel;
import com.ads.utils.RevenueReporter;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.StatisticUtils;
import com.weltaria.common.utils.TypeUtil;
import com.tallara.common.statistic.EventStatistic;
import com.tallara.common.statistic.RevenueStatistic;
import com.tallara.common.statistic.LevelStatistic;
import com.tallara.common.statistic.StatisticParams;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ads.config.holder.AdsEventReporter;
import ads.config.holder.AdManager;
import ads.config.holder.ReportClient;
import ad.config.model.AdConfig2;
import ad.config.model.PlatDistribConfig;

/**
 * Subclasses supply the network-specific loading and showing through the abstract methods and the
 * optional hooks near the end. The concrete report methods expect to be called in request, fill,
 * show, then click or complete order, since each step sets the flag that the next one checks.
 */
public abstract class AdapterBase {
    public static final boolean IS_DBT_API = false;
    public static final int ADPLAT_ID = 0;
    /**
     * Left uninitialised, so it is 0; with STATE_SUCCESS 1, STATE_FAIL 2 and STATE_REQUEST 3 the
     * states are distinct. mState starts at -1, like FIRST_START, which matches none of the
     * getState* checks. These fields are static but not final, so reassigning one changes the
     * checks for every adapter.
     */
    public static int STATE_START;
    public static int STATE_REQUEST = 3;
    public static int STATE_SUCCESS = 1;
    public static int STATE_FAIL = 2;
    public static int FIRST_START = -1;
    /**
     * Upper bound in seconds for the fillTime and backTime values; a measured 400 s is reported as
     * 300.0.
     */
    private final double limitTime = 300;
    protected Context ctx;
    protected PlatDistribConfig adPlatConfig;
    protected AdConfig2 adzConfig;
    protected int mState = -1;
    /**
     * Optional; every use of the listener is null-checked.
     */
    protected AdListener2 mReaAdListener;
    /**
     * Holds the single-thread scheduler of the current request timeout; startTimer replaces it and
     * stopTimer shuts it down.
     */
    protected ScheduledExecutorService reqTimeListenerTimer;
    /**
     * Set to true on the timer thread when the timeout fires.
     */
    protected boolean isTimeOut = false;
    /**
     * The four can-report flags make each report fire at most once per cycle. startTimer clears
     * all of them, reportRequestAd arms the request-error flag, a fill arms the show-error flag,
     * and reportShow arms the click and video-complete flags.
     */
    protected boolean canReportClick = false;
    protected boolean canReportVideoCompleted = false;
    protected boolean canReportRequestError = false;
    protected boolean canReportShowError = false;
    /**
     * Default request timeout in milliseconds used by startTimer(); setReqOutTime overrides it.
     */
    protected int reqOutTime = 2000;
    /**
     * When false, clicks, video completions and show errors are not reported, and neither are
     * shows unless isCacheRequest returns true.
     */
    protected boolean canReportData = true;

    protected static final int MAX_SHOW_OUT_TIME = 10;
    /**
     * Evaluates to 2 (10 / 5); getShowOutTime uses it as a floor in seconds.
     */
    protected int mShowOutTime = MAX_SHOW_OUT_TIME / 5;

    /**
     * Selects the source of the shown price: the winning bid in winPriceMap when true, the
     * configured price when false.
     */
    protected boolean isBid = false;
    /**
     * Both start times are set at construction, so a report made before reportRequestAd or
     * setRotaRequestTime measures from adapter creation.
     */
    protected double startRequestTime = System.currentTimeMillis();
    protected double startRotaRequestTime = System.currentTimeMillis();
    /**
     * Indexed by upType: 0 request, 1 success, 2 show, 3 click, 4 show timeout, 5 video complete,
     * 6 request error, 7 show error. An upType outside 0-7 throws ArrayIndexOutOfBoundsException.
     */
    private String[] dbt_ad_event = new String[]{"dbt_ad_request", "dbt_ad_success", "dbt_ad_show", "dbt_ad_click", "dbt_ad_showTimeOut", "dbt_ad_videoComplete", "dbt_ad_requestError", "dbt_ad_showError"};
    /**
     * Indexed by adzConfig.adzUnionType, so that value must be 0 or 1 for the statistic events
     * below.
     */
    private String[] jhsdk_key = new String[]{"dbt", "admob"};

    /**
     * Parallel arrays: when the count reaches the value at index i of ads_clcik_nums, level
     * ads_clcik_levels[i] fires; for example, the 20th event fires level 5.
     */
    private static final int[] ads_clcik_nums = {1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private static final int[] ads_clcik_levels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * Bid-result fields for the current show; setWinMap swaps the reference in, and reportShow
     * appends every entry to both report forms.
     */
    HashMap<String, String> winPriceMap = new HashMap<>();

    private void clearWinMap() {
        winPriceMap.clear();
    }

    /**
     * Map form of the shared report fields; unlike getReportParam it also carries adzPlat and
     * adIdVals. Each call builds a fresh map, so callers can add their own keys without affecting
     * other reports.
     */
    private HashMap<String, Object> getReportHasMapParam() {
        HashMap<String, Object> reportHashMapParams = new HashMap<>();
        reportHashMapParams.put("adzType", adzConfig.adzType);
        reportHashMapParams.put("platformId", adPlatConfig.platId);
        reportHashMapParams.put("adzPlat", adPlatConfig.adzPlat);
        reportHashMapParams.put("adIdVals", adPlatConfig.adIdVals);
        reportHashMapParams.put("adzId", adzConfig.adzId);
        reportHashMapParams.put("setId", adzConfig.setId);
        reportHashMapParams.put("flowGroupId", adzConfig.flowGroupId);
        reportHashMapParams.put("rotaId", adzConfig.rotaId);
        reportHashMapParams.put("adzReserved", adzConfig.adzReserved);
        reportHashMapParams.put("setReserved", adzConfig.setReserved);
        reportHashMapParams.put("flowGroupReserved", adzConfig.flowGroupReserved);
        reportHashMapParams.put("rotaReserved", adzConfig.rotaReserved);

        reportHashMapParams.put("sdkVer", 1.34);

        return reportHashMapParams;
    }

    /**
     * Returns the price used for the eCPM and revenue reports: with isBid, the winPrice entry
     * parsed from winPriceMap; otherwise adPlatConfig.price. A missing, zero or negative value
     * gives 0. For example, a bid with winPrice "0.003" yields 0.003, while a bid without that key
     * yields 0 even when a configured price exists.
     */
    private double getShowPrice() {
        double reportPrice = 0;
        if (isBid) {
            double winPrice = 0;
            if (winPriceMap.containsKey("winPrice")) {
                winPrice = TypeUtil.parseDouble(winPriceMap.get("winPrice"));
            }
            if (winPrice > 0) {
                reportPrice = winPrice;
            }
        } else {
            if (adPlatConfig.price > 0) {
                reportPrice = adPlatConfig.price;
            }
        }
        DebugPanel.LogD("getShowPrice reportPrice " + reportPrice + " isBid：" + isBid);
        return reportPrice;
    }

    /**
     * Serialises winPriceMap as a query suffix, one "&key=value" per entry in HashMap iteration
     * order; an empty map gives "", and keys and values are appended without encoding.
     */
    private String getWinMapParem() {
        String param = "";
        for (Map.Entry<String, String> entry : winPriceMap.entrySet()) {
            param += "&" + entry.getKey() + "=" + entry.getValue();
        }
        DebugPanel.LogD("getWinMapParem param : " + param);
        return param;
    }

    /**
     * Query-string form of the shared fields, built by ReportClient.getParam; callers append their
     * upType and extra fields with '&'.
     */
    private String getReportParam() {
        HashMap<String, Object> reportHashMapParams = new HashMap<>();
        reportHashMapParams.put("adzType", adzConfig.adzType);
        reportHashMapParams.put("platformId", adPlatConfig.platId);
        reportHashMapParams.put("adzId", adzConfig.adzId);
        reportHashMapParams.put("setId", adzConfig.setId);
        reportHashMapParams.put("flowGroupId", adzConfig.flowGroupId);
        reportHashMapParams.put("rotaId", adzConfig.rotaId);
        reportHashMapParams.put("adzReserved", adzConfig.adzReserved);
        reportHashMapParams.put("setReserved", adzConfig.setReserved);
        reportHashMapParams.put("flowGroupReserved", adzConfig.flowGroupReserved);
        reportHashMapParams.put("rotaReserved", adzConfig.rotaReserved);
        reportHashMapParams.put("sdkVer", 1.34);
        return ReportClient.getInstance().getParam(reportHashMapParams);
    }

    /**
     * Shallow copy through Object.clone, so the copy shares winPriceMap, the timer and the
     * listener with the original. Returns null when the runtime class does not implement
     * Cloneable.
     */
    @Override
    public Object clone() {
        AdapterBase adapter;
        try {
            adapter = (AdapterBase) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            adapter = null;
        }
        return adapter;
    }

    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    public double getAdPercent() {
        return adPlatConfig.percent;
    }

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    public Double getAdPrice() {
        return adPlatConfig.price;
    }

    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    /**
     * Combined sort key: (priority + percent) * 100 plus platId / 1,000,000. Priority 2, percent
     * 0.5 and platId 108 give 250.000108; the tiny platId term separates adapters that tie on the
     * first part.
     */
    public double getAdPriorityPercent() {
        return (adPlatConfig.priority + adPlatConfig.percent) * 100 + (double) adPlatConfig.platId / 1000000;
    }

    public int getCostomShowOutTime() {
        return mShowOutTime;
    }

    public int getReqOutTime() {
        return reqOutTime;
    }

    /**
     * A subclass value from getCostomSkipOutTime wins only when it exceeds
     * adPlatConfig.rotaTimeout, and is then returned unscaled; otherwise rotaTimeout is multiplied
     * by 1000. With the default 0 and a rotaTimeout of 5, the result is 5000.
     */
    public int getRotaTimeOut() {
        int costomTime = getCostomSkipOutTime();
        if (costomTime > adPlatConfig.rotaTimeout) {
            return costomTime;
        } else {
            return adPlatConfig.rotaTimeout * 1000;
        }
    }

    public Double getShowNumPercent() {

        return 0d;
    }

    /**
     * Takes seconds from the config, raises them to getCostomShowOutTime when that is larger, else
     * caps them at MAX_SHOW_OUT_TIME, then converts to milliseconds. With the default custom value
     * of 2: config 1 gives 2000, config 5 gives 5000 and config 15 gives 10000.
     */
    public int getShowOutTime() {
        int costomShowOutTime = getCostomShowOutTime();
        int time = adPlatConfig.showOutTime;
        if (costomShowOutTime > adPlatConfig.showOutTime) {
            time = costomShowOutTime;
        } else if (adPlatConfig.showOutTime > MAX_SHOW_OUT_TIME) {
            time = MAX_SHOW_OUT_TIME;
        }
        return time * 1000;
    }

    public int getState() {
        return mState;
    }

    public boolean getStateRequest() {
        return mState == STATE_REQUEST;
    }

    public boolean getStateStart() {
        return mState == STATE_START;
    }

    public boolean getStateSuccess() {
        return mState == STATE_SUCCESS;
    }

    /**
     * Replaces both configs in place; the next report reads the new values, and no flags or timers
     * are reset.
     */
    public void reSetConfig(AdConfig2 adzConfig, PlatDistribConfig adPlatConfig) {
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    /**
     * Sends upType 22 in both forms; showPrice goes into the query string as given and into the
     * map as a parsed double.
     */
    public void reportBidPrice(String showPrice, int priceType) {
        String param = getReportParam();
        param += "&showPrice=" + showPrice + "&priceType=" + priceType;
        param += "&upType=22";

        DebugPanel.LogE("DAUAdsAdapter reportPrice : " + param);
        ReportClient.getInstance().reportSever(param);

        HashMap<String, Object> reportHashMapParams = getReportHasMapParam();

        double price = TypeUtil.parseDouble(showPrice);

        reportHashMapParams.put("showPrice", price);
        reportHashMapParams.put("priceType", priceType);

        reportEventSever(reportHashMapParams, 22);
    }

    /**
     * Bid-win report with upType 15 and no price fields; it calls ReportClient directly, which
     * reportSever also does.
     */
    public void reportBidPriceHeigh() {
        String param = getReportParam() + "&upType=15";
        DebugPanel.LogDByDebug(adzConfig.adzType + "--- bidder出价胜出 15 param : ");
        ReportClient.getInstance().reportSever(param);

        HashMap<String, Object> reportHashMapParams = getReportHasMapParam();
        reportEventSever(reportHashMapParams, 15);
    }

    /**
     * Bid request, success and failure use upTypes 17, 18 and 19; only the failure report adds a
     * field, priceError.
     */
    public void reportBidPriceRequest() {
        String param = getReportParam() + "&upType=17";
        DebugPanel.LogDByDebug(adzConfig.adzType + "--- bidder出价请求 17 param : ");
        reportSever(param);

        HashMap<String, Object> reportHashMapParams = getReportHasMapParam();
        reportEventSever(reportHashMapParams, 17);
    }

    public void reportBidPriceRequestFail(String priceError) {
        String param = getReportParam() + "&upType=19&priceError=" + priceError;
        DebugPanel.LogDByDebug(adzConfig.adzType + "--- bidder出价失败 19 param : ");
        reportSever(param);

        HashMap<String, Object> reportHashMapParams = getReportHasMapParam();
        reportHashMapParams.put("priceError", priceError);
        reportEventSever(reportHashMapParams, 19);
    }

    public void reportBidPriceRequestSuccess() {
        String param = getReportParam() + "&upType=18";
        DebugPanel.LogDByDebug(adzConfig.adzType + "--- bidder出价成功 18 param : ");
        reportSever(param);

        HashMap<String, Object> reportHashMapParams = getReportHasMapParam();
        reportEventSever(reportHashMapParams, 18);
    }

    /**
     * Reports a show with no price: reportShow leaves out showPrice and priceType because the
     * price is null and the type is 0.
     */
    protected void reportBidShow() {
        reportShowAd(null, 0);
    }

    /**
     * Reports one click per show: reportShow sets canReportClick and this method clears it, so a
     * later click only emits the click statistic with reClick 1.
     */
    protected void reportClick() {
        if (!canReportClick) {
            adsOnNewEvent(3, 1);
            return;
        }
        HashMap<String, Object> reportHashMapParams = getReportHasMapParam();

        canReportClick = false;

        String clickPos = "";
        // 0: banner
        if (adzConfig.adzType == 0) {
            // The banner position goes into both forms, as a pos query field and as a map entry;
            // the base getBannerClickPos returns an empty string.
            clickPos = "&pos=" + getBannerClickPos();
            reportHashMapParams.put("pos", getBannerClickPos());
        }

        DebugPanel.LogD("reportClickAd clickPos : " + clickPos);
        // Game fields from ReportClient sit between the shared fields and upType; the map form
        // takes its game fields from AdsEventReporter instead.
        String param = getReportParam() + ReportClient.getInstance().getGameParam() + "&upType=4" + clickPos;
        DebugPanel.LogD("reportClickAd param : " + param);
        reportSever(param);

        reportHashMapParams.putAll(AdsEventReporter.getInstance().getGameParam());
        reportEventSever(reportHashMapParams, 4);

        adsOnNewEvent(3);

        // 1: interstitial
        if (adzConfig.adzType == 1) {
            handleAdsLevel(UserAppHelper.curApp(), "inters_click_level");
        }
    }

    /**
     * Entry point for subclass click callbacks. It notifies the listener even when canReportData
     * is false, but a repeat click after the first returns before reaching the listener.
     */
    protected void reportClickAd() {
        if (!canReportClick) {
            adsOnNewEvent(3, 1);
            return;
        }

        if (mReaAdListener != null) {
            mReaAdListener.ClickCallBack();
        }
        if (canReportData) {
            reportClick();
        }
    }

    /**
     * Interstitial close report, upType 13, carrying the close time as passed in.
     */
    protected void reportIntersClose(int itstCloseTime) {
        String param = getReportParam() + "&upType=13&itstCloseTime=" + itstCloseTime;
        reportSever(param);

        HashMap<String, Object> reportHashMapParams = getReportHasMapParam();
        reportHashMapParams.put("itstCloseTime", itstCloseTime);
        reportEventSever(reportHashMapParams, 13);
    }

    /**
     * Fill report, upType 2. Elapsed seconds are measured from startRequestTime for cache
     * requests, or from startRotaRequestTime otherwise, and capped at limitTime. A fill 3200 ms
     * after the start gives "3.2" in the query string and 3.2 in the map.
     */
    protected void reportRequest() {
        double currentTime;
        double requestTime;
        if (isCacheRequest()) {
            currentTime = System.currentTimeMillis();
            requestTime = startRequestTime;
        } else {
            currentTime = System.currentTimeMillis();
            requestTime = startRotaRequestTime;
        }
        double total = (currentTime - requestTime) / 1000;

        total = total > limitTime ? limitTime : total;
        // Locale.US keeps the dot as the decimal separator whatever the device locale.
        String totalFormat = String.format(Locale.US, "%.1f", total);
        DebugPanel.LogE("-adzType-" + adzConfig.adzType + "-请求成功 耗时 : " + totalFormat + "-platId-" + adPlatConfig.platId);
        reportSever(getReportParam() + "&upType=2&fillTime=" + totalFormat);
        // Index 1 is outside the 2-5 range that adsOnNewEvent forwards, so this call emits
        // nothing.
        adsOnNewEvent(1);

        HashMap<String, Object> reportHashMapParams = getReportHasMapParam();
        //请求耗时 单位：秒
        reportHashMapParams.put("fillTime", total);
        reportEventSever(reportHashMapParams, 2);
    }

    /**
     * Starts a request cycle: stamps startRequestTime for the fill timing and arms one
     * request-error report. The adsOnNewEvent(0) call emits nothing, since only upTypes 2-5 are
     * forwarded.
     */
    protected void reportRequestAd() {
        startRequestTime = System.currentTimeMillis();
        canReportRequestError = true;
        String param = getReportParam() + "&upType=1";
        reportSever(param);

        adsOnNewEvent(0);

        HashMap<String, Object> reportHashMapParams = getReportHasMapParam();
        reportEventSever(reportHashMapParams, 1);
    }

    /**
     * The listener hears every failure, but the report is sent at most once per reportRequestAd. A
     * second failure, or a failure after startTimer cleared the flag, stops here.
     */
    protected void reportRequestAdFail(String requestError) {
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(false);
        }
        if (!canReportRequestError) {
            return;
        }
        canReportRequestError = false;

        // The backTime report (upType 23) is sent only when the online config
        // REPORT_REQUEST_AD_FAIL parses to true, with false as the default.
        boolean showErrorBackTime = TypeUtil.parseBoolean(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false);
        if (showErrorBackTime) {
            double currentTime;
            double requestTime;
            if (isCacheRequest()) {
                currentTime = System.currentTimeMillis();
                requestTime = startRequestTime;
            } else {
                currentTime = System.currentTimeMillis();
                requestTime = startRotaRequestTime;
            }
            double total = (currentTime - requestTime) / 1000;
            total = total > limitTime ? limitTime : total;
            String totalFormat = String.format(Locale.US, "%.1f", total);

            String param = getReportParam() + "&upType=23&backTime=" + totalFormat;
            DebugPanel.LogE("reportRequestAdFail backTime : " + totalFormat);
            DebugPanel.LogE("reportRequestAdFail param : " + param);
            reportSever(param);

            HashMap<String, Object> reportHashMapParams = getReportHasMapParam();
            reportHashMapParams.put("backTime", total);
            reportEventSever(reportHashMapParams, 23);
        }

        // Sent whether or not the backTime report ran; adsOnNewEventError drops it when
        // request-error statistics are disabled.
        adsOnNewEventError(6, 0, requestError);

    }

    /**
     * Arms one show-error report for this fill, then notifies the listener and sends the fill
     * report.
     */
    protected void reportRequestAdScucess() {
        canReportShowError = true;
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(true);
        }
        reportRequest();
    }

    /**
     * Arms the click and video-complete reports for this show, then sends upType 3 in both forms.
     * The price pair is added only when showPrice is non-empty and priceType is non-zero, so
     * (null, 0) from reportBidShow adds neither.
     */
    protected void reportShow(String showPrice, int priceType) {
        canReportClick = true;
        canReportVideoCompleted = true;

        HashMap<String, Object> reportHashMapParams = getReportHasMapParam();
        String winPriceParem = getWinMapParem();
        String param = getReportParam() + ReportClient.getInstance().getGameParam() + "&upType=3" + winPriceParem;
        if (!TextUtils.isEmpty(showPrice) && priceType != 0) {
            param += "&showPrice=" + showPrice + "&priceType=" + priceType;
            DebugPanel.LogD("showPrice : " + showPrice + " priceType:" + priceType);
            reportHashMapParams.put("showPrice", TypeUtil.parseDouble(showPrice));
            reportHashMapParams.put("priceType", priceType);
        }
        DebugPanel.LogE("param : " + param);
        reportSever(param);

        reportHashMapParams.putAll(AdsEventReporter.getInstance().getGameParam());
        // Win-map entries are added last, so any key they share with the fields above overwrites
        // that field in the map form.
        reportHashMapParams.putAll(winPriceMap);
        reportEventSever(reportHashMapParams, 3);

        // The eCPM store receives the price even when it is 0; the revenue reports below need a
        // cache request and a positive price.
        double reportPrice = getShowPrice();
        AdsEcpmManager.getInstance().saveEcpmValue(adzConfig.adzType, reportPrice);

        if (isCacheRequest()) {
            if (reportPrice > 0) {
                // IS_DBT_API is a constant false, so this branch runs whenever it is reached.
                if (!IS_DBT_API) {
                    reportDBTAppPurchase(reportPrice);
                }
                if (isBid) {
                    reportDBTBiddingPrice(reportPrice);
                }
            }
        }
        // 1: interstitial
        if (adzConfig.adzType == 1) {
            handleAdsLevel(UserAppHelper.curApp(), "inters_show_level");
        }

        adsOnNewEvent(2);
    }

    /**
     * Uses precision type 3 for a bid price and 2 for a configured one; the rate comes from the
     * platform config.
     */
    private void reportDBTAppPurchase(double reportPrice) {
        RevenueReporter.RevenueInfo purchaseInfo = new RevenueReporter.RevenueInfo(reportPrice, adPlatConfig.platId, adzConfig.adzCode, "DBT");
        if (isBid) {
            purchaseInfo.setPrecisionType(3);
        } else {
            purchaseInfo.setPrecisionType(2);
        }
        purchaseInfo.setRate(adPlatConfig.rate);
        RevenueReporter.getInstance().reportDBTAppPurchase(purchaseInfo);
    }

    /**
     * Scales the price by one million before the bid-price report; 0.25 becomes 250000.0 and is
     * sent as the string "250000.0" with priceType 1.
     */
    private void reportDBTBiddingPrice(double reportPrice) {
        double showPrice = reportPrice * 1000000;
        reportBidPrice(showPrice + "", 1);
    }

    /**
     * Subclass show callback: the listener always hears it. Cache requests report regardless of
     * canReportData; other requests report only when it is true.
     */
    protected void reportShowAd(String showPrice, int priceType) {
        if (mReaAdListener != null) {
            mReaAdListener.ShowCallBack();
        }
        if (isCacheRequest()) {
            reportShow(showPrice, priceType);
        } else {
            if (canReportData) {
                reportShow(showPrice, priceType);
            }
        }
    }

    /**
     * Sends at most one show-error statistic per fill: a fill sets the flag and this method clears
     * it, even when canReportData blocks the event.
     */
    protected void reportShowAdError(int adzErrorCode, String adzErrorMsg) {
        if (!canReportShowError) {
            return;
        }
        canReportShowError = false;
        if (canReportData) {
            adsOnNewEventError(7, adzErrorCode, adzErrorMsg);
        }
    }

    /**
     * Also called from the timeout task, on the timer thread.
     */
    public void reportTimeOutFail() {
        reportSever(getReportParam() + "&upType=10");
        HashMap<String, Object> reportHashMapParams = getReportHasMapParam();
        reportEventSever(reportHashMapParams, 10);
    }

    /**
     * The three VSplash reports reuse upTypes 4, 2 and 3 with isVSplash=1 and check none of the
     * can-report flags.
     */
    public void reportVSplashClick() {
        String param = getReportParam() + "&upType=4&isVSplash=1";
        DebugPanel.LogD("reportVSplashClick param : " + param);
        reportSever(param);
        HashMap<String, Object> reportHashMapParams = getReportHasMapParam();
        reportHashMapParams.put("isVSplash", 1);
        reportEventSever(reportHashMapParams, 4);
    }

    public void reportVSplashRequest() {
        String param = getReportParam() + "&upType=2&isVSplash=1";
        DebugPanel.LogD("reportVSplashRequest param : " + param);
        reportSever(param);

        HashMap<String, Object> reportHashMapParams = getReportHasMapParam();
        reportHashMapParams.put("isVSplash", 1);
        reportEventSever(reportHashMapParams, 2);
    }

    /**
     * Because its upType is 3, the map form goes out through the real-time path of
     * reportEventSever.
     */
    public void reportVSplashShow() {
        String param = getReportParam() + "&upType=3&isVSplash=1";
        DebugPanel.LogD("reportVSplashShow param : " + param);
        reportSever(param);

        HashMap<String, Object> reportHashMapParams = getReportHasMapParam();
        reportHashMapParams.put("isVSplash", 1);
        reportEventSever(reportHashMapParams, 3);
    }

    /**
     * Reports once per show: reportShow arms the flag and this method clears it, so later
     * completions for the same show are dropped.
     */
    protected void reportVideoComplete() {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;

        String param = getReportParam() + ReportClient.getInstance().getGameParam() + "&upType=16";
        DebugPanel.LogD("reportVideoComplete CompleteType : &upType=16");
        reportSever(param);

        HashMap<String, Object> reportHashMapParams = getReportHasMapParam();
        reportHashMapParams.putAll(AdsEventReporter.getInstance().getGameParam());
        reportEventSever(reportHashMapParams, 16);

        adsOnNewEvent(5);

        // 4: reward video
        if (adzConfig.adzType == 4) {
            handleAdsLevel(UserAppHelper.curApp(), "video_click_level");
        }
    }

    /**
     * Unlike reportClickAd, this makes no listener callback; the flag is checked again inside
     * reportVideoComplete.
     */
    protected void reportVideoCompletedAd() {
        if (!canReportVideoCompleted) {
            return;
        }
        if (canReportData) {
            reportVideoComplete();
        }
    }

    /**
     * Success path that arms the show-error report and notifies the listener but, unlike
     * reportRequestAdScucess, sends no fill report.
     */
    protected void reportWaterFallSuccess() {
        canReportShowError = true;
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(true);
        }
    }

    public void setReaAdListener(AdListener2 adListener2) {
        mReaAdListener = adListener2;
    }

    public void setReqOutTime(int time) {
        reqOutTime = time;
    }

    protected void setRotaRequestTime() {
        startRotaRequestTime = System.currentTimeMillis();
    }

    public void setStateStart() {
        mState = STATE_START;
    }

    /**
     * Keeps the caller's map itself, so later changes the caller makes show up in reports; null
     * keeps the current map.
     */
    public void setWinMap(HashMap<String, String> map) {
        DebugPanel.LogD("setWinMap winPriceMap : " + map);
        if (map != null) {
            winPriceMap = map;
        }
    }

    /**
     * Starts the timeout for a request cycle: a negative time is logged and ignored, and zero
     * schedules the task with no delay. All four can-report flags are cleared, and any earlier
     * timer is shut down before a new single-thread scheduler is created.
     */
    public void startTimer(int time) {
        if (time < 0) {
            DebugPanel.LogE("startTimer time < 0");
            return;
        }
        canReportClick = false;
        canReportVideoCompleted = false;
        canReportRequestError = false;
        canReportShowError = false;
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
        reqTimeListenerTimer = Executors.newScheduledThreadPool(1);
        reqTimeListenerTimer.schedule(new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                reportTimeOutFail();
                notifyRequestAdFail("requestTimeOut");
                requestTimeOut();
            }
        }, time, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdownNow cancels the timeout task if it has not run yet; if it has already run, isTimeOut
     * stays true.
     */
    public void stopTimer() {
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
    }

    public abstract void finish();

    public abstract boolean handle(int paramInt);

    public abstract void notifyClickAd();

    public abstract void notifyRequestAdFail(String msg);

    public abstract void notifyRequestAdSuccess();

    public abstract void notifyShowAd();

    public abstract void notifyShowAdError(int adzErrorCode, String adzErrorMsg);

    public abstract void onPause();

    public abstract void onResume();

    /**
     * The timeout task calls notifyRequestAdFail("requestTimeOut") and then this method.
     */
    public abstract void requestTimeOut();

    public String getBannerClickPos() {
        return "";
    }

    /**
     * Defaults to 0, which leaves getRotaTimeOut on the configured rotaTimeout.
     */
    public int getCostomSkipOutTime() {
        return 0;
    }

    public void addFullScreenView() {

    }

    /**
     * Defaults to true, so the base class measures fill time from startRequestTime and reports
     * every show regardless of canReportData.
     */
    public boolean isCacheRequest() {
        return true;
    }

    public boolean isLoaded() {
        return false;
    }

    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onShowDelay() {
    }

    public void resetBidShowNumCount() {
    }

    public void startShowAd() {
    }

    public void stopLoad() {
    }

    /**
     * Callbacks fired by reportClickAd, reportShowAd and the request success and failure methods;
     * ReqCallBack gets false on every failure, before any reporting checks.
     */
    public static interface AdListener2 {
        public abstract void ClickCallBack();

        public abstract void ReqCallBack(Boolean result);

        public abstract void ShowCallBack();
    }

    /**
     * Adds upType to the caller's map; show reports (3) go through the real-time path, and every
     * other upType through the regular one.
     */
    private void reportEventSever(HashMap<String, Object> params, int upType) {
        params.put("upType", upType);
        if (upType == 3) {
            AdsEventReporter.getInstance().reportEventSeverRealTime(params);
        } else {
            AdsEventReporter.getInstance().reportEventSever(params);
        }
    }

    private void reportSever(String params) {
        ReportClient.getInstance().reportSever(params);
    }

    /**
     * Shorthand for a reClick value of 0.
     */
    public void adsOnNewEvent(int upType) {
        adsOnNewEvent(upType, 0);
    }

    /**
     * Builds its own map rather than using getReportHasMapParam, keyed by platId and adzCode, plus
     * the common statistic params. upType 6 is dropped when request-error statistics are disabled,
     * while 7 is always sent.
     */
    public void adsOnNewEventError(int upType, int errorCode, String errorMsg) {
        if (upType == 6) {
            if (!StatisticParams.getInstance().isRequestErrorEnabled()) {
                return;
            }
        }
        HashMap<String, Object> reportHashMapParams = new HashMap<>();
        reportHashMapParams.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
        reportHashMapParams.put("appId", AdManager.getInstance().appId);
        reportHashMapParams.put("adzId", adzConfig.adzId);
        reportHashMapParams.put("platId", adPlatConfig.platId);
        reportHashMapParams.put("adzCode", adzConfig.adzCode);
        reportHashMapParams.put("setId", adzConfig.setId);
        reportHashMapParams.put("flowGroupId", adzConfig.flowGroupId);
        reportHashMapParams.put("rotaId", adzConfig.rotaId);

        reportHashMapParams.put("adzErrorCode", errorCode);
        reportHashMapParams.put("adzErrorMsg", errorMsg);

        reportHashMapParams.putAll(StatisticParams.getInstance().getCommonParams());

        StatisticUtils.onNewEvent(dbt_ad_event[upType], reportHashMapParams, new int[]{1, 4});
    }

    /**
     * Emits only for upTypes 2-5; a click (3) also carries reClick, which is 1 for a repeat click
     * and 0 otherwise.
     */
    public void adsOnNewEvent(int upType, int reClickCount) {
        //只统计展示、点击、展示超时、视频完成事件
        if (upType == 2 || upType == 3 || upType == 4 || upType == 5) {
            HashMap<String, Object> reportHashMapParams = new HashMap<>();
            reportHashMapParams.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
            reportHashMapParams.put("appId", AdManager.getInstance().appId);
            reportHashMapParams.put("adzId", adzConfig.adzId);
            reportHashMapParams.put("platId", adPlatConfig.platId);
            reportHashMapParams.put("adzCode", adzConfig.adzCode);
            reportHashMapParams.put("setId", adzConfig.setId);
            reportHashMapParams.put("flowGroupId", adzConfig.flowGroupId);
            reportHashMapParams.put("rotaId", adzConfig.rotaId);

            if (upType == 3) {
                reportHashMapParams.put("reClick", reClickCount);
            }

            reportHashMapParams.putAll(StatisticParams.getInstance().getCommonParams());

            StatisticUtils.onNewEvent(dbt_ad_event[upType], reportHashMapParams, new int[]{1, 4});
        }
    }

    /**
     * Uses reqOutTime, which is 2000 ms unless setReqOutTime changed it.
     */
    public void startTimer() {
        DebugPanel.LogDByDebug("DAUAdsAdapter startTimer reqOutTime : " + reqOutTime);
        startTimer(reqOutTime);
    }

    //广告点击统计，点击角标(1/3/5/10/20/50/100/200/500/1000)+1
    //广告点击角标，统计事件名：inters_click_level(用户点击插屏广告数量)：1(1), 2(3), 3(5), 4(10), 5(20), 6(50), 7(100), 8(200), 9(500), 10(1000)；
    //广告展示统计，展示角标(1/3/5/10/20/50/100/200/500/1000)+1
    //广告展示角标，统计事件名：inters_show_level(用户查看插屏广告数量)：1(1), 2(3), 3(5), 4(10), 5(20), 6(50), 7(100), 8(200), 9(500), 10(1000)；
    private void handleAdsLevel(Context context, String key) {
        // The counter is stored per key and grows on every call. A level event fires only when the
        // count lands exactly on a milestone, so the 10th interstitial show fires level 4 and
        // counts past 1000 fire nothing.
        int count = SharedPreferencesUtil.getInstance().getInt(key, 0);
        count++;
        SharedPreferencesUtil.getInstance().setInt(key, count);
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (count == ads_clcik_nums[i]) {
                onEventByAdsClickNum(context, key, ads_clcik_levels[i]);
                break;
            }
        }
    }

    /**
     * Sends three events: the key with a level parameter, then the key suffixed with the level,
     * such as inters_show_level_4, to the level and revenue statistics.
     */
    private static void onEventByAdsClickNum(Context context, String key, int level) {
        String log = "onEventByAdsClickNum统计SDK-触发广告行为累计，事件名：" + key + "，等级：" + level;
        DebugPanel.LogD(log);

        HashMap<String, Object> params = new HashMap<>();
        params.put("level", level);
        EventStatistic.onEvent(key, params, 1);

        key = key + "_" + level;
        LevelStatistic.onEvent(key);

        RevenueStatistic.onEvent(key);
    }
}
