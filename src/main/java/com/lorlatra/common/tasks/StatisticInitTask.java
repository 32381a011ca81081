/*
 * Starts analytics at launch and sends the opening events. run initialises the launch counter
 * first, because both open-event reports read its life-first, day-first and count values. It then
 * starts Umeng for EEA users, configures statistics for the app type and sends the next-day-start
 * event. The open is reported twice, in an old string form and a new map form, and the
 * start-activity timing report follows.
 */
package com.lorlatra.common.tasks;

import android.text.TextUtils;

import com.lorlatra.common.tasker.Task;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.act.v2.launch.ActProvider;
import com.weltaria.common.newstatistic.NewStatisticHelper;
import com.weltaria.common.statistic.StatisticManager;
import com.weltaria.common.utils.AppTypeHelper;
import com.weltaria.common.utils.LaunchTimeRecorder;
import com.weltaria.common.utils.EEAHelper;
import com.weltaria.common.utils.IntentUtils;
import com.weltaria.common.utils.StatisticUtils;
import com.weltaria.common.utils.LaunchCounter;
import com.weltaria.common.utils.ParseUtils;
import com.tallara.common.statistic.UmengStatistic;
import com.tallara.common.statistic.EventStatistic;

import java.util.HashMap;
import java.util.Map;

public class StatisticInitTask extends Task {
    /**
     * Divisor for turning a millisecond duration into whole seconds.
     */
    private final long MILLI_SECOND = 1000L;
    private String TAG = "Launch-StatisticInitTask";
    private String APP_OPEN_OLD_EVENT_KEY = "app";
    private String START_ACT_PERFORMANCE_EVENT_KEY = "start_act";

    /**
     * Exempt devices never start Umeng here; otherwise it starts only when EEAHelper.isEEA is
     * true.
     */
    private void initUmengInEEA() {
        if (EEAHelper.isExempt()) {
            return;
        } else {
            boolean isEEA = EEAHelper.isEEA();
            if (isEEA) {
                UmengStatistic.init();
            }
        }
    }

    private void reportAppOpenEvent() {
        // Both flags are read once and passed to the old and the new report, so the two events
        // carry the same values.
        boolean lifeFirst = LaunchCounter.getInstance().isLifeFirst();
        boolean dayFirst = LaunchCounter.getInstance().isDayFirst();
        reportOldAppOpenEvent(lifeFirst, dayFirst);
        StatisticManager.getInstance().onAppOpen(UserApp.curApp());
        reportNewAppOpenEvent(lifeFirst, dayFirst);
        NewStatisticHelper.getInstance().reportLaunch();
    }

    private void reportNewAppOpenEvent(boolean lifeFirst, boolean dayFirst) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("count", LaunchCounter.getInstance().getCount());
        eventValue.put("life_first", lifeFirst);
        eventValue.put("day_first", dayFirst);
        // The online switch report_appopen_to_af is parsed as an int with default 0; a value of 0
        // leaves att out, and any non-zero value such as 1 adds att=true.
        String attSwitcher = BaseActivityHelper.getOnlineConfigParams("report_appopen_to_af");
        int value = ParseUtils.toInt(attSwitcher, 0);
        if (value != 0) {
            eventValue.put("att", true);
        }
        ActProvider launchAct = ActManager.getInstance().getLaunchAct();
        if (launchAct != null && launchAct.getAct() != null) {
            // open_source and open_uri from the launch intent's open extras are added only when
            // present and non-empty.
            Map<String, String> openExtra = IntentUtils.getOpenExtras(launchAct.getAct().getIntent());
            if (openExtra != null) {
                String openSource = openExtra.get("open_source");
                String openUri = openExtra.get("open_uri");
                if (!TextUtils.isEmpty(openSource)) {
                    eventValue.put("open_source", openSource);
                }
                if (!TextUtils.isEmpty(openUri)) {
                    eventValue.put("open_uri", openUri);
                }
            }
        }
        int[] platforms = new int[]{0};
        StatisticUtils.onNewEvent("app_open", eventValue, platforms);
    }

    private void reportOldAppOpenEvent(boolean lifeFirst, boolean dayFirst) {
        // The event value grows by suffix: a first-ever launch that is also the day's first gives
        // app_open_life_first_day_first, a later launch on a new day gives app_open_day_first, and
        // any other launch gives plain app_open.
        StringBuffer appOpen = new StringBuffer("app_open");
        if (lifeFirst)
            appOpen.append("_life_first");
        if (dayFirst)
            appOpen.append("_day_first");
        StatisticUtils.onEvent(APP_OPEN_OLD_EVENT_KEY, appOpen.toString());
    }

    private void reportStartActPerformance() {
        // Duration between the app_open and start_act marks; nothing is reported when the recorder
        // returns null.
        Long ms = LaunchTimeRecorder.getInstance().getDuration("app_open", "start_act");
        if (ms != null) {
            long second = ms / MILLI_SECOND;
            // Integer division truncates, so a 9999 ms duration counts as 9 seconds and is
            // reported, while 10000 ms or more is dropped.
            if (second < 10) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("count", BaseActivityHelper.getUserLauncherCount());
                eventValue.put("_duration_ms", ms);
                EventStatistic.reportEvent(START_ACT_PERFORMANCE_EVENT_KEY, eventValue, 0);
            }
        }
    }

    @Override
    public void run() {
        // Counter init comes before reportAppOpenEvent, which reads its flags and count.
        LaunchCounter.getInstance().init(UserApp.curApp());
        initUmengInEEA();
        StatisticUtils.initStatistics(UserApp.curApp(), AppTypeHelper.forType(UserAppHelper.getAppType()).getStatisticConfig());
        StatisticUtils.onEventNextDayStart(UserApp.curApp());
        reportAppOpenEvent();
        reportStartActPerformance();
    }
}
