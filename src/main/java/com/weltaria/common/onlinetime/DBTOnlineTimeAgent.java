package com.weltaria.common.onlinetime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.weltaria.common.utils.SharedPreferencesUtil;

/**
 * 在线时长：页面在前台的时间累计（秒），保存在本地。
 */
public class DBTOnlineTimeAgent implements Application.ActivityLifecycleCallbacks {
    private static final String KEY_LIVE_TIME = "dbt_live_time";
    private static final DBTOnlineTimeAgent agent = new DBTOnlineTimeAgent();
    private long resumedAt;
    private boolean registered;

    public static DBTOnlineTimeAgent instance() {
        return agent;
    }

    public static void init(Context context) {
        synchronized (agent) {
            if (!agent.registered) {
                agent.registered = true;
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(agent);
            }
        }
    }

    /** 累计在线秒数 */
    public String getLiveTimeSp() {
        return String.valueOf(SharedPreferencesUtil.getInstance().getLong(KEY_LIVE_TIME, 0L));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumedAt > 0) {
            long seconds = (SystemClock.elapsedRealtime() - resumedAt) / 1000;
            SharedPreferencesUtil.getInstance().setLong(KEY_LIVE_TIME, SharedPreferencesUtil.getInstance().getLong(KEY_LIVE_TIME, 0L) + seconds);
            resumedAt = 0;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
