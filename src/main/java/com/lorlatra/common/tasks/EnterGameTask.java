/*
 * Startup task that, once a welcome activity exists, may hide its welcome background, then calls
 * initSuccess and registers BackgroundStartFix. Without a welcome activity the task is skipped
 * with a log line.
 */
package com.lorlatra.common.tasks;

import android.view.View;
import android.widget.RelativeLayout;

import com.lorlatra.gdpr.R;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.fix.BackgroundStartFix;
import com.weltaria.common.utils.WelcomeBgHelper;
import com.weltaria.common.utils.LogUtils;
import com.lorlatra.common.tasker.Task;

public class EnterGameTask extends Task {
    private static final String TAG = "Launch-EnterGameTask";

    /**
     * Hides the view with id welcome only when WelcomeBgHelper.shouldRemoveBackground() allows it;
     * the cast assumes that view is a RelativeLayout, and a missing view is left alone.
     */
    private void tryRemoveWelcomeBg( WelcomeAct act) {
        if (!WelcomeBgHelper.shouldRemoveBackground()) {
            return;
        }

        RelativeLayout welcomeLayout = (RelativeLayout) act.getAct().findViewById(R.id.welcome);
        if (welcomeLayout != null) {
            welcomeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean getCanRunCondition() {
        return ActManager.getInstance().getWelcomeAct() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtils.d("TaskerDispatcher", "Meet condition of skip task" + "，【" + mName + "】.");
    }

    @Override
    public void run() {
        WelcomeAct  act = (WelcomeAct) ActManager.getInstance().getWelcomeAct();
        LogUtils.d(TAG, "AppType = " + UserAppHelper.getInstance().isGameApp() + ",theAct = " + act);
        if (act != null) {
            tryRemoveWelcomeBg(act);
            act.initSuccess();
            BackgroundStartFix.register();
        }
    }
}
