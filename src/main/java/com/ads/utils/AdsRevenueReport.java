/*
 * Tracks ad revenue against configured LTV thresholds and forwards buffered totals to analytics.
 * init() parses the online parameter "ad_top_revenue" into a window length in days and a list of
 * labelled limits. reportAdsReveue() adds each revenue to a running total kept in
 * SharedPreferences and reports every newly reached level as an event. When the window of days
 * elapses, the total, the reported levels and the window start are reset. Separately, it buffers
 * revenue in two more stored totals and sends each only once it reaches 0.01 or the online
 * "ad_cumulative_revenue" limit; level events wait for a successful init(), buffering does not.
 */
package com.ads.utils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.StatisticUtils;
import com.weltaria.common.utils.TypeUtil;
import com.tallara.common.statistic.RevenueStatistic;
import com.tallara.common.statistic.EventStatistic;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AdsRevenueReport {
    private static final String TAG = "AdsRevenueReport";
    /**
     * Preference keys for the two buffered totals; SP_LOCAL_VALUE feeds RevenueStatistic and
     * SP_LOCAL_AF_VALUE feeds the client_ad_revenue event.
     */
    private static final String SP_LOCAL_AF_VALUE = "sp_local_total_af_new_value";
    private static final String SP_LOCAL_VALUE = "sp_local_total_new_value";

    /**
     * Parsed configuration; null until init() succeeds, and reportAdsReveue() skips level tracking
     * while it is null.
     */
    private AdsRevenueLtvBean ltvBean;
    /**
     * In-memory copy of the window total; null until cacheAccumulationRevenue() loads it, then
     * kept equal to the stored value by setAccumulationRevenue().
     */
    private Float accumulatedRevenue;

    /**
     * Keys (label followed by limit) of levels already reported in the current window, persisted
     * joined by '='; loaded in init() before ltvBean is set, so level tracking always finds it
     * non-null.
     */
    private List<String> uploadedList;

    /**
     * Cached window start as a day count; while null, the stored value is read on every call.
     */
    private Long accumulatedDay;

    /**
     * Highest level returned in the current window; getSatisfiedLimitLabel() starts its search
     * here and returns null rather than return it again.
     */
    private AdsRevenueLtvBean.Level lastLabel;

    /**
     * Adds revenue to the window total and returns the one level the new total newly falls into,
     * or null when no new level is reached.
     */
    private AdsRevenueLtvBean.Level addAccumulationForUploadLevel(float revenue) {
        // UTC+8
        long day = (System.currentTimeMillis() + (3600 * 8 * 1000)) / (1000 * 60 * 60 * 24);
        // day counts whole days since the epoch with boundaries at midnight UTC+8; only a clock
        // set before the epoch makes it negative, and then nothing is recorded.
        if (day < 0) {
            return null;
        }
        // A stored start of 0 (nothing saved) makes diffDays the whole day count, so the first
        // report opens a new window unless the configured days exceed that count.
        long accumulationAccumulatedStartDay = getAccumulationAccumulatedStartDay();
        // Must run before the sum below: it loads the stored total, which would otherwise be null
        // and fail on unboxing, and rebuilds lastLabel from it so a level reported before a
        // restart is not returned again.
        cacheAccumulationRevenue();
        long diffDays = day - accumulationAccumulatedStartDay;
        // Inside the window when 0 <= diffDays < days; e.g. with days 7 and start 100, days 100 to
        // 106 accumulate, while day 107 or a clock moved back before 100 starts a new window.
        if (diffDays < ltvBean.getDays() && diffDays >= 0) {
            // Adding the floats through their decimal text gives the float nearest the decimal sum
            // instead of carrying binary float error into the stored total.
            BigDecimal B1 = new BigDecimal(Float.toString(accumulatedRevenue));
            BigDecimal B2 = new BigDecimal(Float.toString(revenue));
            float addValue = B1.add(B2).floatValue();
            setAccumulationRevenue(addValue);
            return getSatisfiedLimitLabel(addValue);
        } else {
            LogUtils.log(TAG, "Reset Accumulation. current limit day is == " + ltvBean.getDays());
            // Clearing lastLabel before the search at the end makes it scan from the lowest level,
            // and clearing the keys lets every level be reported again in the new window.
            lastLabel = null;
            setAccumulationAccumulatedStartDay(day);
            setAccumulationRevenue(revenue);
            emptyUploadReportFlag();
            return getSatisfiedLimitLabel(revenue);
        }
    }

    /**
     * Expands the newly reached level into the levels to report: it and each lower one not yet
     * recorded, e.g. with [A 0.5, B 1.0, C 2.0] and nothing reported, a total jumping from 0.3 to
     * 2.1 yields A, B and C.
     */
    private List<AdsRevenueLtvBean.Level> addAccumulationForUploadLevels(float revenue) {
        AdsRevenueLtvBean.Level foundLevel = addAccumulationForUploadLevel(revenue);
        if (foundLevel != null) {
            List<AdsRevenueLtvBean.Level> reportLevels = new ArrayList<>();
            int indexOf = ltvBean.getData().indexOf(foundLevel);
            for (int i = 0; i <= indexOf; i++) {
                AdsRevenueLtvBean.Level level = ltvBean.getData().get(i);
                // The key joins label and limit, e.g. "A0.5", so the same label with a changed
                // limit counts as a new level.
                String key = level.label + level.getLimit();
                if (!uploadedList.contains(key)) {
                    reportLevels.add(level);
                    uploadedList.add(key);
                }
            }
            // Persisted so that after a restart the same levels are not listed again within the
            // window.
            storeUploadedListString();
            return reportLevels;
        }
        return null;
    }

    /**
     * Loads the stored total only once; a non-zero total is passed to getSatisfiedLimitLabel()
     * purely for its effect of setting lastLabel.
     */
    private void cacheAccumulationRevenue() {
        if (accumulatedRevenue == null) {
            accumulatedRevenue = SharedPreferencesUtil.getInstance().getFloat(UserAppHelper.curApp(), "FirebaseRevenueAccumulatedNewKey", 0F);
            if (accumulatedRevenue != 0F) {
                getSatisfiedLimitLabel(accumulatedRevenue);
            }
        }
    }

    /**
     * Restores the keys from the '='-joined preference string, leaving an empty list when nothing
     * is stored; it runs only while the list is null, so later calls keep in-memory changes.
     */
    private void cacheUploadedListString() {
        if (uploadedList == null) {
            uploadedList = new ArrayList<>();
            String uploadedListStr = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "FirebaseRevenueUploadedListKey", null);
            if (!TextUtils.isEmpty(uploadedListStr)) {
                String[] uploadedListArr = uploadedListStr.split("=");
                if (uploadedListArr.length > 0) {
                    uploadedList = new ArrayList<>(Arrays.asList(uploadedListArr));
                }
            }
        }
    }

    /**
     * Does nothing while the list was never loaded; otherwise clears it in memory and in storage.
     */
    private void emptyUploadReportFlag() {
        if (uploadedList != null) {
            uploadedList.clear();
            storeUploadedListString();
        }
    }

    /**
     * Falls back to the stored start (0 when absent) without caching it in accumulatedDay.
     */
    private long getAccumulationAccumulatedStartDay() {
        if (accumulatedDay == null) {
            return SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(), "FirebaseRevenueAccumulatedDayKey", 0L);
        }
        return accumulatedDay;
    }

    /**
     * Scans upward from lastLabel: level i covers [limit i, limit i+1) and the last level covers
     * everything from its limit. With [A 0.5, B 1.0, C 2.0] and lastLabel A, 1.2 returns B and
     * sets lastLabel, 0.7 returns null because A is already lastLabel, and 0.3 returns null since
     * no range from A up holds it. The ranges only work when limits ascend.
     */
    private AdsRevenueLtvBean.Level getSatisfiedLimitLabel(float accumulatedValue) {
        int startI = 0;
        if (lastLabel != null) {
            startI = ltvBean.getData().indexOf(lastLabel);
        }
        for (int i = startI; i < ltvBean.getData().size(); i++) {
            AdsRevenueLtvBean.Level level = ltvBean.getData().get(i);
            if (i < ltvBean.getData().size() - 1) {
                AdsRevenueLtvBean.Level nextLevel = ltvBean.getData().get(i + 1);
                if (accumulatedValue >= level.getLimit() && accumulatedValue < nextLevel.getLimit()) {
                    if (lastLabel == level) {
                        LogUtils.log(TAG, "Current limit level already uploaded.");
                        return null;
                    }
                    lastLabel = level;
                    return level;
                }
            } else {
                if (accumulatedValue >= level.getLimit()) {
                    if (lastLabel == level) {
                        LogUtils.log(TAG, "Current limit level already uploaded.");
                        return null;
                    }
                    lastLabel = level;
                    return level;
                }
            }
        }
        return null;
    }

    /**
     * Updates the cache and storage together so later reads agree.
     */
    private void setAccumulationAccumulatedStartDay(long day) {
        this.accumulatedDay = day;
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), "FirebaseRevenueAccumulatedDayKey", day);
    }

    private void setAccumulationRevenue(float revenue) {
        this.accumulatedRevenue = revenue;
        LogUtils.log(TAG, "Current accumulation revenue is == " + revenue);
        SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), "FirebaseRevenueAccumulatedNewKey", revenue);
    }

    /**
     * Writes the keys joined by '=', or null when the list is empty so the next load yields an
     * empty list.
     */
    private void storeUploadedListString() {
        if (uploadedList != null && uploadedList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < uploadedList.size(); i++) {
                builder.append(uploadedList.get(i));
                if (i != uploadedList.size() - 1) {
                    builder.append("=");
                }
            }
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "FirebaseRevenueUploadedListKey", builder.toString());
        } else {
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "FirebaseRevenueUploadedListKey", null);
        }
    }

    /**
     * Parses "ad_top_revenue" as days followed by label_limit pairs, e.g. "7,B_1.0,A_0.5" gives a
     * 7-day window with levels [A 0.5, B 1.0] after the reversal below. Any empty or unparsable
     * part stops parsing and leaves ltvBean unchanged; a day count alone gives an empty level
     * list.
     */
    public void init() {
        String ad_top_revenue_str = BaseActivityHelper.getOnlineConfigParams("ad_top_revenue");
        String jsonStr = TypeUtil.objectToString(ad_top_revenue_str, null);
        if (!TextUtils.isEmpty(jsonStr)) {
            cacheUploadedListString();
            String[] split = jsonStr.split(",");
            int day = 0;
            List<AdsRevenueLtvBean.Level> data = new ArrayList<>();
            String errorStr = null;
            boolean success = true;
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    String dayStr = split[0];
                    if (TextUtils.isEmpty(dayStr)) {
                        success = false;
                        errorStr = "Day empty error! ads_ltv == " + jsonStr;
                        break;
                    }
                    try {
                        day = Integer.parseInt(dayStr);
                    } catch (NumberFormatException e) {
                        success = false;
                        errorStr = "Day format error! ads_ltv == " + jsonStr;
                        break;
                    }
                } else {
                    String levelStr = split[i];
                    if (TextUtils.isEmpty(levelStr)) {
                        success = false;
                        errorStr = "Limit empty error! ads_ltv == " + jsonStr;
                        break;
                    }
                    // Each level needs exactly one '_', so neither label nor limit may contain it.
                    String[] levelSplitArr = levelStr.split("_");
                    if (levelSplitArr.length != 2) {
                        success = false;
                        errorStr = "Limit format error! ads_ltv == " + jsonStr;
                        break;
                    }
                    String label = levelSplitArr[0];
                    String limitStr = levelSplitArr[1];
                    if (TextUtils.isEmpty(label)
                            || TextUtils.isEmpty(limitStr)) {
                        success = false;
                        errorStr = "Limit format error! ads_ltv == " + jsonStr;
                        break;
                    }
                    float limit;
                    try {
                        limit = Float.parseFloat(limitStr);
                    } catch (NumberFormatException e) {
                        success = false;
                        errorStr = "Limit format error! ads_ltv == " + jsonStr;
                        break;
                    }
                    AdsRevenueLtvBean.Level level = new AdsRevenueLtvBean.Level(label, limit);
                    data.add(level);
                }
            }
            if (success) {
                ltvBean = new AdsRevenueLtvBean(day, data);
                // The list ends up in the opposite of config order; since the level search expects
                // ascending limits, levels are configured highest first.
                Collections.reverse(ltvBean.getData());
                LogUtils.log(TAG, "Parse ads_ltv success");
            } else {
                LogUtils.log(TAG, errorStr);
            }
        } else {
            LogUtils.log(TAG, "Not found ads_ltv online params");
        }
    }

    /**
     * Each call updates level tracking and both buffered totals independently of one another.
     */
    public void reportAdsReveue(float valueMicros, int adPlatform, String adFormat, String unitId, int precisionType) {
        LogUtils.log(TAG, "reportAdsRevenue valueMicros == " + valueMicros);
        if (ltvBean != null) {
            List<AdsRevenueLtvBean.Level> reportLevels = addAccumulationForUploadLevels(valueMicros);
            if (reportLevels != null && reportLevels.size() > 0) {
                for (AdsRevenueLtvBean.Level reportLevel : reportLevels) {
                    // e.g. days 7 and label A give "ads_revenue_7days_A".
                    String eventName = "ads_revenue_" + ltvBean.getDays() + "days_" + reportLevel.getLabel();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("att", true);
                    StatisticUtils.onNewEventOnlyOnce(eventName, params, new int[]{4, 3});
                    LogUtils.log(TAG, "onEventAdsRevenue eventName == " + eventName);
                }
            }
        }

        float old_value = SharedPreferencesUtil.getInstance().getFloat(UserAppHelper.curApp(), SP_LOCAL_VALUE, 0);
        float local_total_value = old_value + valueMicros;
        float limitValue = 0.01f;
        // Sub-cent totals are saved and carried over; e.g. 0.004, 0.004 then 0.004 stores 0.008
        // and then sends 0.012 with the ad details of the last call only, resetting the buffer to
        // 0.
        if (local_total_value < limitValue) {
            SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), SP_LOCAL_VALUE, local_total_value);
            LogUtils.log(TAG, "0.01 limit save localTotalValue == " + local_total_value);
        } else {
            LogUtils.log(TAG, "0.01 limit report localTotalValue == " + local_total_value);
            RevenueStatistic.reportAdRevenue(local_total_value, adPlatform, adFormat, unitId, precisionType);
            SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), SP_LOCAL_VALUE, 0);
        }


        float old_af_value = SharedPreferencesUtil.getInstance().getFloat(UserAppHelper.curApp(), SP_LOCAL_AF_VALUE, 0);
        float local_total_af_value = old_af_value + valueMicros;
        String ad_cumulative_revenue_str = BaseActivityHelper.getOnlineConfigParams("ad_cumulative_revenue");
        float af_limit = TypeUtil.objectToFloat(ad_cumulative_revenue_str, 0.01f);
        LogUtils.log(TAG, "ad_cumulative_revenue == " + af_limit);
        // A configured 0 is replaced as well, since it would make every call send.
        if (af_limit == 0) {
            af_limit = 0.01f;
        }
        if (local_total_af_value < af_limit) {
            SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), SP_LOCAL_AF_VALUE, local_total_af_value);
            LogUtils.log(TAG, af_limit + " limit save localAfTotalValue == " + local_total_af_value);
        } else {
            LogUtils.log(TAG, af_limit + " limit report localAfTotalValue == " + local_total_af_value);

            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("att", true);
            eventValue.put("af_revenue", local_total_af_value);//收入
            eventValue.put("ad_platform", String.valueOf(adPlatform));
            eventValue.put("ad_source", unitId);
            eventValue.put("ad_format", adFormat);
            eventValue.put("precision_type", precisionType);
            eventValue.put("af_currency", "USD");
            EventStatistic.onEvent("client_ad_revenue", eventValue, 3);
            // Resetting after sending starts the next buffered total from zero.
            SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), SP_LOCAL_AF_VALUE, 0);
        }
    }

    @Keep
    static class AdsRevenueLtvBean {
        private int days;
        private List<Level> data;

        public AdsRevenueLtvBean(int days, List<Level> data) {
            this.days = days;
            this.data = data;
        }

        public List<Level> getData() {
            return data;
        }

        public int getDays() {
            return days;
        }

        public void setData(List<Level> data) {
            this.data = data;
        }

        public void setDays(int days) {
            this.days = days;
        }

        /**
         * A label and its revenue threshold; matched by identity in the level search and by label
         * plus limit text in the reported keys.
         */
        static class Level {
            private String label;
            private float limit;

            public Level(String label, float limit) {
                this.label = label;
                this.limit = limit;
            }

            public String getLabel() {
                return label;
            }

            public float getLimit() {
                return limit;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setLimit(float limit) {
                this.limit = limit;
            }
        }
    }
}
