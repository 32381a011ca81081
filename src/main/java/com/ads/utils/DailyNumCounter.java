package com.ads.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.weltaria.common.utils.LaunchCounter;

import ad.config.model.AdConfig2;
import ad.config.model.PlatDistribConfig;

/**
 * 每日计数：广告的请求、填充、展示、点击次数（0 请求，1 填充，2 展示，3 点击）与当天的游戏时长，
 * 每天清零。timesLimit 为 "请求,填充,展示,点击" 的每日上限，0 为不限制。
 */
public class DailyNumCounter {
    private static final String SP_NAME = "dbt_daily_num_counter";
    private static final String KEY_DAY = "day";
    private static final String KEY_PLAY_TIME = "play_time";

    private static volatile DailyNumCounter instance;
    private Context context;
    private long resumeTime = -1;

    public static DailyNumCounter getInstance() {
        if (instance == null) {
            synchronized (DailyNumCounter.class) {
                if (instance == null) {
                    instance = new DailyNumCounter();
                }
            }
        }
        return instance;
    }

    public synchronized void initUtil(Application application) {
        context = application.getApplicationContext();
        checkDay();
        resumeTime = SystemClock.elapsedRealtime();
    }

    private SharedPreferences sp() {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 跨天时清零 */
    private void checkDay() {
        SharedPreferences sp = sp();
        if (sp == null) {
            return;
        }
        long today = LaunchCounter.localDay();
        if (sp.getLong(KEY_DAY, -1) != today) {
            sp.edit().clear().putLong(KEY_DAY, today).apply();
        }
    }

    public synchronized void pause() {
        SharedPreferences sp = sp();
        if (sp == null || resumeTime < 0) {
            return;
        }
        checkDay();
        long played = (SystemClock.elapsedRealtime() - resumeTime) / 1000;
        sp.edit().putLong(KEY_PLAY_TIME, sp.getLong(KEY_PLAY_TIME, 0) + played).apply();
        resumeTime = -1;
    }

    public synchronized void resume() {
        checkDay();
        if (resumeTime < 0) {
            resumeTime = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void clear() {
        pause();
        context = null;
    }

    /** 当天的游戏时长（秒） */
    public synchronized int getSavePlayTime() {
        SharedPreferences sp = sp();
        if (sp == null) {
            return 0;
        }
        checkDay();
        long played = sp.getLong(KEY_PLAY_TIME, 0);
        if (resumeTime >= 0) {
            played += (SystemClock.elapsedRealtime() - resumeTime) / 1000;
        }
        return (int) played;
    }

    public synchronized void setNumCount(String key) {
        SharedPreferences sp = sp();
        if (sp == null) {
            return;
        }
        checkDay();
        int count = sp.getInt(key, 0) + 1;
        sp.edit().putInt(key, count).apply();
        DebugPanel.LogDByDebug("DailyNumCounter setNumCount " + key + " : " + count);
    }

    public synchronized int getNumCount(String key) {
        SharedPreferences sp = sp();
        if (sp == null) {
            return 0;
        }
        checkDay();
        return sp.getInt(key, 0);
    }

    /** 平台的每日上限：键 adzType_platId_n */
    public boolean canReqMaxNum(PlatDistribConfig config, int adzType) {
        if (config == null) {
            return true;
        }
        return canReq(config.timesLimit, adzType + "_" + config.platId + "_");
    }

    /** 广告位的每日上限：键 adzType_adzId_all_n */
    public boolean canBaseConfigReqMaxNum(AdConfig2 config) {
        if (config == null) {
            return true;
        }
        return canReq(config.timesLimit, config.adzType + "_" + config.adzId + "_all_");
    }

    private boolean canReq(String timesLimit, String keyPrefix) {
        if (TextUtils.isEmpty(timesLimit) || TextUtils.equals(timesLimit, "0,0,0,0")) {
            return true;
        }
        String[] limits = timesLimit.split(",");
        for (int i = 0; i < limits.length && i < 4; i++) {
            int limit;
            try {
                limit = Integer.parseInt(limits[i].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            if (limit > 0 && getNumCount(keyPrefix + i) >= limit) {
                DebugPanel.LogDByDebug("DailyNumCounter " + keyPrefix + i + " 达到上限 " + limit);
                return false;
            }
        }
        return true;
    }
}
