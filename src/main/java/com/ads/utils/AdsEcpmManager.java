/*
 * Tracks recent eCPM prices for interstitial and video ads, averages them into a value that is
 * saved per ad type, maps that value onto configured price bands, and counts how often the band
 * changes within a reporting cycle. saveEcpmValue puts each new price at the front of an in-memory
 * list. Once the list holds the configured count, it averages the newest entries, scales the
 * result by 1000, checks for a band change and saves the average in SharedPreferences.
 * getSpEcpmValue clears that list, resets the saved value and the cycle number once the configured
 * days have passed, and refreshes the current band. The public
 * resetEcpmUpdateTimesAndReportNewEvent arms itself on its first call; on each later call it
 * advances cycle numbers, sends one event per ad type and zeroes the change counts.
 */
package com.ads.utils;

import android.text.TextUtils;

import ads.config.holder.AdManager;

import com.jh.configmanager.DAULocalConfig;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.StatisticUtils;
import com.weltaria.common.utils.TypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdsEcpmManager {
    private static volatile AdsEcpmManager mInstance;
    /**
     * Only the two types added in init get a list, so saveEcpmValue ignores any other adzType;
     * index 0 always holds the newest price.
     */
    private HashMap<Integer, List<Double>> ecpmMap = new HashMap<>(); //缓存的历史ecpm数据
    /**
     * Every preference key gets adzType appended, so each ad type keeps its own saved average and
     * period start time.
     */
    private final String KEY_ECPM = "key_ecpm"; //记录当前计算后的ecpm值
    private final String KEY_ECPM_KEEP_TIME = "key_ecpm_time"; //计算时间
    /**
     * Besides being the default, "0" marks that no average has been saved in the current period;
     * saveEcpmValue compares against it to decide when to record the period start time.
     */
    private final String KEY_ECPM_DEFAULT_VALUE = "0"; //默认的ecpm值
    private final static String TAG = "AdsValue";
    private final static String KEY_NEW_EVENT = "ecpm_up_time"; //上报事件名

    /**
     * An empty string means no band is set yet, and isEcpmLevelsUpdate treats that as a first
     * assignment rather than a change.
     */
    private String currentIntEcpmLevel = ""; //插全屏广告当前ecpm层级
    private String currentVideoEcpmLevel = ""; //视频广告当前ecpm层级

    private int intEcpmUpdateTimes = 0; //插全屏广告ecpm层级更新次数
    private int videoEcpmUpdateTimes = 0; //视频广告ecpm层级更新次数

    private int intTimeCount = 0; //插全屏广告计算周期
    private int videoTimeCount = 0; //视频广告计算周期

    /**
     * Starts false, so the first call to the public reset method only sets it and sends no event.
     */
    private boolean isUpdateTimeCount = false; //是否更新周期号


    //初始化Map，adz可以自行增加或者将Map改成List
    private AdsEcpmManager() {
        init();
    }

    /**
     * Double-checked locking on a volatile field, so at most one instance is built even when
     * several threads make the first call at once.
     */
    public static AdsEcpmManager getInstance() {
        if (mInstance == null) {
            synchronized (AdsEcpmManager.class) {
                if (mInstance == null) {
                    mInstance = new AdsEcpmManager();
                }
            }
        }
        return mInstance;
    }

    private void init() {
        ecpmMap.put(DAULocalConfig.ADS_TYPE_INTERS, new ArrayList<>());
        ecpmMap.put(DAULocalConfig.ADS_TYPE_VIDEO, new ArrayList<>());
    }

    /**
     * 获得计算后的ecpm值
     */
    public String getSpEcpmValue(int adzType) {
        //在获取ecpm值之前，保证过期的数据及时清除
        clearShowCacheVale(adzType);
        // Runs after the cache is cleared, so an expired period has already put the saved value
        // back to the default before it is read below.
        isBeyondResetPeriod(adzType);

        String ecpm = SharedPreferencesUtil.getInstance().getString(KEY_ECPM + adzType, KEY_ECPM_DEFAULT_VALUE);

        // Re-derives the in-memory band from the saved average, because the band fields are not
        // persisted and start empty.
        setCurrentEcpmLevel(adzType, findBestNewEcpmLevel(adzType, TypeUtil.parseDouble(ecpm)));

        DebugPanel.LogD(TAG + " getSpEcpmValue adzType: " + adzType + " ,ecpm:" + ecpm);
        return ecpm;
    }

    /**
     * 计算ecpm值
     *
     * @param newEcpm 新价格
     */
    public void saveEcpmValue(int adzType, double newEcpm) {
        //OPEN 配置未开启
        if (!needCalculatAdsEcpm(adzType)) return;

        List<Double> calculatEcpmCache = ecpmMap.get(adzType);
        // A zero price is dropped, and an unregistered ad type yields a null list and is skipped.
        if (calculatEcpmCache != null && newEcpm != 0) {
            //将每次上报的数据都缓存到历史列表中
            calculatEcpmCache.add(0, newEcpm);
            DebugPanel.LogD(TAG + " saveEcpmValue adzType: " + adzType);

            //计算开始
            double totalEcpm = 0;
            int showTimes = AdManager.getInstance().getCalculationTimes(adzType);//计算次数

            //保证次数满足才进行计算，这是最简单的固定次数计算
            if (calculatEcpmCache.size() >= showTimes && showTimes != 0) {
                for (int i = 0; i < showTimes; i++) {
                    totalEcpm += calculatEcpmCache.get(i);
                }

                //保存当前时间，这个时间作为周期计算的第一个开始时间
                String str = SharedPreferencesUtil.getInstance().getString(KEY_ECPM + adzType, KEY_ECPM_DEFAULT_VALUE);
                // The saved value still equals the default only before the first average of a
                // period, so the start time is written once per period.
                if (KEY_ECPM_DEFAULT_VALUE.equals(str)) { //第一次会从0开始保存
                    long currentTime = System.currentTimeMillis();
                    SharedPreferencesUtil.getInstance().setString(KEY_ECPM_KEEP_TIME + adzType, TypeUtil.objectToString(currentTime));
                    DebugPanel.LogD(TAG + " saveEcpmValue save time adzType : " + adzType + " ,spTime:" + currentTime);
                }

                // Continuing the example, 0.009 * 1000 / 3 gives 3.0.
                double averageEcpm = totalEcpm * 1000 / showTimes;//计算平均再乘以1000
                DebugPanel.LogDByDebug("saveEcpm ===>> " + averageEcpm);

                //计算周期内如果用户的价值层级发生更新，记录数量
                if (isEcpmLevelsUpdate(adzType, averageEcpm)) {
                    DebugPanel.LogDByDebug("用户价值层级发生改变 adzType：" + adzType);
                    addEcpmUpdateTimes(adzType);
                }

                //最新计算的数据缓存
                SharedPreferencesUtil.getInstance().setString(KEY_ECPM + adzType, TypeUtil.objectToString(averageEcpm));
            }

        }
    }

    //是否是超过计算周期
    private void isBeyondResetPeriod(int adzType) {
        // Defaults to now when no start time was ever saved, which gives a zero-day interval, so
        // nothing is reset until saveEcpmValue records a start time.
        String spEcpmTime = SharedPreferencesUtil.getInstance().getString(KEY_ECPM_KEEP_TIME + adzType, TypeUtil.objectToString(System.currentTimeMillis()));
        long currentTime = System.currentTimeMillis();
        //间隔时间
        int days = CommonUtil.getIntervalDay(TypeUtil.parseLong(spEcpmTime), currentTime);
        //达到计算周期，判定需要销毁前一次缓存数据以及周期
        if (days >= AdManager.getInstance().getCalculationDays(adzType)) {
            clearSpEcpmValue(adzType);
            // The saved start time is left in place, so once it has expired every later call
            // resets again, until the next first average of a period writes a new start time.
            resetTimeCount(adzType);
        }
    }

    //清除缓存的历史ecpm数据
    private void clearShowCacheVale(int adzType) {
        List<Double> calculatEcpmCache = ecpmMap.get(adzType);
        if (calculatEcpmCache != null) {
            calculatEcpmCache.clear();
        }
    }

    //清除计算后的ecpm值
    private void clearSpEcpmValue(int adzType) {
        SharedPreferencesUtil.getInstance().setString(KEY_ECPM + adzType, KEY_ECPM_DEFAULT_VALUE);
    }

    /**
     * 计算周期内单个广告类型的价值层级变化次数
     *
     * @param adzType  广告类型
     * @param ecpm     新价格
     * @return 返回true 表示有更新
     */
    private boolean isEcpmLevelsUpdate(int adzType, double ecpm) {
        String preLevel = getCurrentEcpmLevel(adzType);
        String nextLevel = findBestNewEcpmLevel(adzType, ecpm);
        // If either band is empty, the new band is stored and no change is counted. An average
        // outside every band therefore blanks the current band, and the next in-band average
        // counts as a fresh start, not a change.
        if (!TextUtils.isEmpty(preLevel) && !TextUtils.isEmpty(nextLevel)) {
            if (preLevel.equals(nextLevel)) {
                //当前价值层级没有发生改变
                return false;
            } else {
                setCurrentEcpmLevel(adzType, nextLevel);
                return true;
            }
        } else {
            //初始化等级，默认返回不更新
            setCurrentEcpmLevel(adzType, nextLevel);
            return false;
        }
    }

    /**
     * 查找最佳的广告价值层级
     *
     * @param adzType 广告类型
     * @param ecpm    广告收益价
     * @return 层级标识，未找到时返回空字符串
     */
    private String findBestNewEcpmLevel(int adzType, double ecpm) {
        // Each band string is "floor,ceil". An entry is skipped when it is empty, has fewer than
        // two parts, or has floor not below ceil.
        List<String> levels = AdManager.getInstance().getEcpmLevels(adzType);
        String newLevel = "";

        if (levels != null && levels.size() != 0) {
            //根据配置的区间进行收益价层级识别
            for (String level : levels) {
                if (TextUtils.isEmpty(level)) continue;

                String[] arr = level.split(",");
                //识别层级标识，这里是按照逗号拆分，
                if (arr.length >= 2 && TypeUtil.parseDouble(arr[0]) < TypeUtil.parseDouble(arr[1])) {
                    double floor = TypeUtil.parseDouble(arr[0]);
                    double ceil = TypeUtil.parseDouble(arr[1]);
                    // The lower bound is exclusive and the upper inclusive, and the first match in
                    // config order wins. For example, "1,5" matches 5.0 but not 1.0.
                    if (ecpm > floor && ecpm <= ceil) {
                        newLevel = level;
                        DebugPanel.LogDByDebug("价值层级 ==>> " + newLevel + " adzType ：" + adzType);
                        break;
                    }
                }
            }
        }
        return newLevel;
    }

    /**
     * 获取更新次数
     */
    private int getEcpmUpdateTimes(int adzType) {
        // Any type other than interstitial or video reports zero changes.
        if (adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            return getIntEcpmUpdateTimes();
        } else if (adzType == DAULocalConfig.ADS_TYPE_VIDEO) {
            return getVideoEcpmUpdateTimes();
        } else {
            return 0;
        }
    }

    /**
     * ecpm价值层级更新次数自增
     */
    private void addEcpmUpdateTimes(int adzType) {
        if (adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            setIntEcpmUpdateTimes(getIntEcpmUpdateTimes() + 1);
        } else if (adzType == DAULocalConfig.ADS_TYPE_VIDEO) {
            setVideoEcpmUpdateTimes(getVideoEcpmUpdateTimes() + 1);
        }
    }

    /**
     * 重置ecpm的价值层级更新次数
     */
    private void resetEcpmUpdateTimes(int adzType) {
        setEcpmUpdateTimes(adzType, 0);
    }

    /**
     * 设置ecpm的价值层级更新次数
     */
    private void setEcpmUpdateTimes(int adzType, int times) {
        if (adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            setIntEcpmUpdateTimes(times);
        } else if (adzType == DAULocalConfig.ADS_TYPE_VIDEO) {
            setVideoEcpmUpdateTimes(times);
        }
    }

    /**
     * 当前是否满足条件
     */
    private boolean needCalculatAdsEcpm(int adzType) {
        // All three settings must be present before any price is processed: a non-zero period in
        // days, a non-zero sample count and a non-empty band list.
        int day = AdManager.getInstance().getCalculationDays(adzType);

        DebugPanel.LogD(TAG + " needCalculatAdsEcpm adzType: " + adzType + " ,day:" + day);
        if (day == 0) return false;

        int times = AdManager.getInstance().getCalculationTimes(adzType);

        DebugPanel.LogD(TAG + " needCalculatAdsEcpm adzType: " + adzType + " ,showTimes:" + times);
        if (times == 0) return false;

        List<String> levels = AdManager.getInstance().getEcpmLevels(adzType);
        return !(levels == null || levels.size() == 0);
    }

    /**
     * 获取层级范围
     */
    private String getCurrentEcpmLevel(int adzType) {
        if (adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            return getCurrentIntEcpmLevel();
        } else if (adzType == DAULocalConfig.ADS_TYPE_VIDEO) {
            return getCurrentVideoEcpmLevel();
        } else {
            return "";
        }
    }

    /**
     * 设置层级范围标识
     */
    private void setCurrentEcpmLevel(int adzType, String level) {
        if (adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            setCurrentIntEcpmLevel(level);
        } else if (adzType == DAULocalConfig.ADS_TYPE_VIDEO) {
            setCurrentVideoEcpmLevel(level);
        }
    }

    private String getCurrentIntEcpmLevel() {
        return currentIntEcpmLevel;
    }

    private void setCurrentIntEcpmLevel(String currentIntEcpmLevel) {
        this.currentIntEcpmLevel = currentIntEcpmLevel;
    }

    private String getCurrentVideoEcpmLevel() {
        return currentVideoEcpmLevel;
    }

    private void setCurrentVideoEcpmLevel(String currentVideoEcpmLevel) {
        this.currentVideoEcpmLevel = currentVideoEcpmLevel;
    }

    private int getIntEcpmUpdateTimes() {
        return intEcpmUpdateTimes;
    }

    private void setIntEcpmUpdateTimes(int intEcpmUpdateTimes) {
        this.intEcpmUpdateTimes = intEcpmUpdateTimes;
    }

    private int getVideoEcpmUpdateTimes() {
        return videoEcpmUpdateTimes;
    }

    private void setVideoEcpmUpdateTimes(int videoTimesEcpmUpdateTimes) {
        this.videoEcpmUpdateTimes = videoTimesEcpmUpdateTimes;
    }

    private int getIntTimeCount() {
        return intTimeCount;
    }

    private void setIntTimeCount(int intTimeCount) {
        this.intTimeCount = intTimeCount;
    }

    private int getVideoTimeCount() {
        return videoTimeCount;
    }

    private void setVideoTimeCount(int videoTimeCount) {
        this.videoTimeCount = videoTimeCount;
    }

    private boolean isUpdateTimeCount() {
        return isUpdateTimeCount;
    }

    public void setUpdateTimeCount(boolean updateTimeCount) {
        isUpdateTimeCount = updateTimeCount;
    }

    /**
     * 获取更新周期
     */
    private int getTimeCount(int adzType) {
        if (adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            return getIntTimeCount();
        } else if (adzType == DAULocalConfig.ADS_TYPE_VIDEO) {
            return getVideoTimeCount();
        } else {
            return 0;
        }
    }

    /**
     * 设置计算周期
     *
     * @param times 周期序号
     */
    private void setTimeCount(int adzType, int times) {
        if (adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            setIntTimeCount(times);
        } else if (adzType == DAULocalConfig.ADS_TYPE_VIDEO) {
            setVideoTimeCount(times);
        }
    }

    /**
     * 重置价值层级更新周期
     */
    private void resetTimeCount(int adzType) {
        setTimeCount(adzType, 0);
    }

    /**
     * 计数器自增
     */
    private void addTimeCount(int adzType) {
        if (adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            setIntTimeCount(getIntTimeCount() + 1);
        } else if (adzType == DAULocalConfig.ADS_TYPE_VIDEO) {
            setVideoTimeCount(getVideoTimeCount() + 1);
        }
    }

    /**
     * 统计数据上报
     */
    private void adsOnNewEvent(int adzType) {
        // With no band known, no event is sent, and the cycle number the caller just incremented
        // goes back to 0.
        if (!needCalculatAdsEcpm(adzType) || TextUtils.isEmpty(getCurrentEcpmLevel(adzType))) {
            resetTimeCount(adzType);
            return;
        }

        //参数都可以自行增减
        HashMap<String, Object> eventMap = new HashMap<>();
        // Read before resetEcpmUpdateTimes runs in the caller, so the event carries this cycle's
        // count of band changes.
        eventMap.put("count", getEcpmUpdateTimes(adzType)); //价值层级更新次数
        eventMap.put("adz_type", adzType); //广告类型
        eventMap.put("_cycle", getTimeCount(adzType)); //周期序号
        eventMap.put("interval_time", AdManager.getInstance().getConfigRateSpaceTime()); //周期时间
        //打点埋点

        StatisticUtils.onNewEvent(KEY_NEW_EVENT, eventMap, new int[]{1});
        DebugPanel.LogDByDebug("adz_type ：" + adzType + " " + "count（间隔周期越级次数）：" + getEcpmUpdateTimes(adzType) + " " + "_cycle （间隔周期序号）：" + getTimeCount(adzType) + " " + "interval_time（间隔周期时间）：" + AdManager.getInstance().getConfigRateSpaceTime());
    }

    /**
     * 周期计数自增，上报数据，再重置更新次数
     */
    private void resetEcpmUpdateTimesAndReportNewEvent(int adzType) {
        // The cycle number is raised before the event, so the event reports the new cycle index,
        // and the change count is cleared only after it has been read.
        addTimeCount(adzType);
        adsOnNewEvent(adzType);
        resetEcpmUpdateTimes(adzType);
    }

    /**
     * 重置更新次数和周期，同时上报数据
     */
    public void resetEcpmUpdateTimesAndReportNewEvent() {
        //首次调用只做标记，不进行上报
        if(!isUpdateTimeCount()){
            // The first call only arms the method, so events start with the second call.
            setUpdateTimeCount(true);
            return;
        }
        resetEcpmUpdateTimesAndReportNewEvent(DAULocalConfig.ADS_TYPE_INTERS);
        resetEcpmUpdateTimesAndReportNewEvent(DAULocalConfig.ADS_TYPE_VIDEO);
    }
}
