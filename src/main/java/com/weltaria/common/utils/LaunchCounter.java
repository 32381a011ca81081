package com.weltaria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;

/**
 * 启动次数：累计次数、是否首次启动、是否当天首次启动、安装天数。
 */
public class LaunchCounter {
    private static final String SP_NAME = "dbt_launch_counter";
    private static final String KEY_COUNT = "count";
    private static final String KEY_LAST_DAY = "last_day";
    private static final String KEY_FIRST_DAY = "first_day";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final LaunchCounter instance = new LaunchCounter();

    private int count;
    private boolean lifeFirst;
    private boolean dayFirst;
    private boolean inited;

    public static LaunchCounter getInstance() {
        return instance;
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 本地时区的天数（从 1970-01-01 起） */
    public static long localDay() {
        long now = System.currentTimeMillis();
        return (now + TimeZone.getDefault().getOffset(now)) / DAY_MS;
    }

    /** 每次启动调用一次 */
    public synchronized void init(Context context) {
        if (inited) {
            return;
        }
        inited = true;
        SharedPreferences sp = sp(context);
        long today = localDay();
        count = sp.getInt(KEY_COUNT, 0) + 1;
        lifeFirst = count == 1;
        dayFirst = sp.getLong(KEY_LAST_DAY, -1) != today;
        SharedPreferences.Editor editor = sp.edit().putInt(KEY_COUNT, count).putLong(KEY_LAST_DAY, today);
        if (lifeFirst) {
            editor.putLong(KEY_FIRST_DAY, today);
        }
        editor.apply();
    }

    public boolean isLifeFirst() {
        return lifeFirst;
    }

    public boolean isDayFirst() {
        return dayFirst;
    }

    public int getCount() {
        return count;
    }

    public int getLaunchCount(Context context) {
        return sp(context).getInt(KEY_COUNT, 0);
    }

    /** 安装后的第几天（安装当天为 1） */
    public int getInstallDays(Context context) {
        long today = localDay();
        return (int) (today - sp(context).getLong(KEY_FIRST_DAY, today)) + 1;
    }
}
