package com.weltaria.common.act.v2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.launch.ActProvider;
import com.weltaria.game.MainGameAct;

/**
 * 记录启动页、游戏页和当前页面，由 Application 的生命周期回调驱动。
 */
public class ActManager implements Application.ActivityLifecycleCallbacks {
    private static final ActManager instance = new ActManager();

    private ActProvider welcomeAct;
    private ActProvider gameAct;
    private Activity currentActivity;

    public static ActManager getInstance() {
        return instance;
    }

    public ActProvider getWelcomeAct() {
        return welcomeAct;
    }

    public ActProvider getLaunchAct() {
        return welcomeAct;
    }

    public ActProvider getGameAct() {
        return gameAct;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof WelcomeAct) {
            welcomeAct = (WelcomeAct) activity;
        } else if (activity instanceof MainGameAct) {
            gameAct = (MainGameAct) activity;
        }
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (welcomeAct == activity) {
            welcomeAct = null;
        }
        if (gameAct == activity) {
            gameAct = null;
        }
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
