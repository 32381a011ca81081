/*
 * Decides at startup whether to watch the main thread for stalls, and if so starts a msvey
 * watchdog after a configurable delay. run() combines local SwitchConfig flags, online parameters
 * and a memory threshold, then posts initAnrMonitor, which reads the timing settings, logs a
 * theoretical filter rate and registers the onAppNotResponding callback. On a stall, builds that
 * show logs get a dialog or toast on the main thread. Other builds may report an app_exception
 * event, save the launch time and exit the app 200 ms later.
 */
package com.lorlatra.common.tasks;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.github.anrwatchdog.msvey;
import com.weltaria.common.AppType;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.SwitchConfig;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.managers.BuglyManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.net.NetworkUtils;
import com.weltaria.common.newstatistic.NewStatisticManager;
import com.weltaria.common.utils.AppStateMonitor;
import com.weltaria.common.utils.IdentifierUtil;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.OnlineConfigUtil;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.StatisticUtils;
import com.weltaria.common.utils.ToastHelper;
import com.weltaria.common.utils.LaunchTimeRecorder;
import com.lorlatra.common.tasker.Task;

import java.util.HashMap;

public class AnrMonitorTask extends Task {
    public static final String TAG = "Launch-AnrMonitorTask";

    private final String version = "1.1.3";
    private final int ANR_MONITOR_ANR_TYPE = 7;
    private String ANR_MONITOR_RUN_TIME = "anrRunTime";

    private String APP_EXCEPTION_EVENT = "app_exception";
    private String APP_EXCEPTION_EVENT_TYPE = "exception_type";

    private String TIPS_TITLE = "ANR拦截";
    private String TIPS_CONTENT = "检测到了主线程发生4.5S卡顿";

    @Override
    public void run() {
        // Local switch: it stays on only for AppType.APP or on devices IdentifierUtil counts as
        // low memory; any other app type on a larger device turns it off.
        boolean originDefaultValue = SwitchConfig.getBoolean("enableAnrMonitor", false);
        LogUtils.d(TAG, "Current fetched Anr monitor switcher local " + originDefaultValue);
        if (originDefaultValue) {
            if (AppType.APP != UserAppHelper.getAppType() && !IdentifierUtil.isLowMemoryDevice(UserApp.curApp())) {
                originDefaultValue = false;
                LogUtils.d(TAG, "Anr monitor switcher local close for high memory device");
            }
        }
        // Independent low-RAM path: isLowRamDevice is true only when this switch and the device
        // check both agree, and it can enable the monitor even when the switch above is off.
        boolean isLowRamDeviceDefaultValue = SwitchConfig.getBoolean("enableAnrMonitorInLowMemoryDevice", false);
        boolean isLowRamDevice = false;
        if (isLowRamDeviceDefaultValue) {
            if (IdentifierUtil.isLowRamDevice(UserApp.curApp())) {
                isLowRamDevice = true;
            }
        }
        LogUtils.d(TAG, "Current fetched Anr monitor switcher local in low memory device " + isLowRamDevice);
        // The online value overrides both local results, which only pick the fallback: 1 if either
        // path is on, else 0. Only 0 stops here.
        int switcher = OnlineConfigUtil.getInt(BaseActivityHelper.getOnlineConfigParams("enable_anr_monitor"),
                originDefaultValue || isLowRamDevice ? 1 : 0);
        if (switcher == 0) {
            LogUtils.d(TAG, "Current fetched Anr monitor switcher close,quit anr monitor");
            LogUtils.d(TAG, "当前ANR监控开关关闭，开启ANR监控失败");
            return;
        }
        // A threshold of 0, the default, skips the memory test; any other value quits unless the
        // device's memory is over it.
        int memoryThreshold = OnlineConfigUtil.getInt(BaseActivityHelper.getOnlineConfigParams("anr_monitor_memory_threshold"), 0);
        if (memoryThreshold != 0 && !IdentifierUtil.isMemoryOverThreshold(UserApp.curApp(), memoryThreshold)) {
            LogUtils.d(TAG, "Anr monitor switcher close, current device memory mismatch memory threshold");
            LogUtils.d(TAG, "Current fetched Anr monitor switcher close,quit anr monitor");
            LogUtils.d(TAG, "当前ANR监控开关关闭，开启ANR监控失败");
            return;
        }

        LogUtils.d(TAG, "Current fetched Anr monitor switcher online true");
        // Local delay defaults to 0 s on low-RAM devices and 25 s elsewhere; the online value
        // below can replace it, e.g. 25 becomes a 25000 ms post.
        int defaultDelaySec = SwitchConfig.getInt("anrMonitorDelaySec", isLowRamDevice ? 0 : 25);

        LogUtils.d(TAG, "Current fetched local delay time " + defaultDelaySec + "(s)");

        int delaySec = OnlineConfigUtil.getInt(BaseActivityHelper.getOnlineConfigParams("anr_monitor_delay_sec"), defaultDelaySec);
        LogUtils.d(TAG, "Current fetched online delay time " + delaySec + "(s)");
        // The no-argument Handler binds to the calling thread's Looper, so run() must execute on a
        // thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initAnrMonitor();
            }
        }, (long) delaySec * 1000);
    }

    /**
     * Only on low-memory devices: stores the time recorded for UserApp.APP_LAUNCH under anrRunTime
     * after integer division by 1000 (12345 becomes 12); a null time stores nothing.
     */
    private void checkNextLaunchDelayAds(){
        if (IdentifierUtil.isLowMemoryDevice(UserApp.curApp())) {
            Long runTime = LaunchTimeRecorder.getInstance().getLaunchTime(UserApp.APP_LAUNCH);
            if (runTime != null){
                LogUtils.d(TAG, "当前设备内存小于3G, 存入当前应用运行时间 : " + runTime);
                SharedPreferencesUtil.getInstance().setLong(ANR_MONITOR_RUN_TIME, runTime / 1000);
            }
        }
    }

    private void initAnrMonitor() {
        LogUtils.d(TAG, "本地ANR监控开关生效，即将开启ANR监控...");
        boolean defaultIgnoreValue = SwitchConfig.getBoolean("ignoreBuglyReport", true);
        // Any nonzero online value means ignore; when not ignoring, a 200 ms report delay is added
        // to the effective window below.
        boolean ignore = OnlineConfigUtil.getInt(BaseActivityHelper.getOnlineConfigParams("ignore_bugly_report"),
                defaultIgnoreValue ? 1 : 0) != 0;
        LogUtils.d(TAG, "在线参数ANR监控开关生效，即将开启ANR监控...");
        //检测间隔
        int precision = 1000;
        //检测时长参数
        int checkTime = 4000;
        int delayReportTime = 0;
        if (!ignore){
            delayReportTime = 200;
        }

        // Expected form is precision_checkTime, e.g. 500_3000; anything not splitting into exactly
        // two parts keeps the defaults. Because precision is parsed first, 500_x keeps precision
        // 500 but checkTime 4000.
        String anrMonitorSetting = OnlineConfigUtil.getString(BaseActivityHelper.getOnlineConfigParams("anr_monitor_setting"));
        try {
            if (!TextUtils.isEmpty(anrMonitorSetting)){
                String[] settingArray = anrMonitorSetting.split("_");
                if (settingArray.length == 2){
                    precision = Integer.parseInt(settingArray[0]);
                    checkTime = Integer.parseInt(settingArray[1]);
                }

            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        //判定理论过滤率
        int maxTime = 5 * 1000;
        // The effective window is checkTime + precision + delay, raised to at least 5000 ms.
        // Defaults give 4000+1000+0 = 5000, so rate 0 and maxCheck 100; 2000_4000 with no delay
        // gives 6000, rate 1000/2000 = 0.5, maxCheck 50. Rate is capped at 1, so maxCheck never
        // drops below 0.
        int checkTimeReal = checkTime + precision + delayReportTime;
        if (checkTimeReal < maxTime){
            checkTimeReal = maxTime;
        }
        double rate = (checkTimeReal - maxTime) * 1.0 / precision;
        rate = Math.min(rate, 1.0);
        int maxCheck = (int) Math.ceil((1 - rate) * 100.0);


        LogUtils.d(TAG, "开启ANR监控，监控数据配置参数分别为：precision:" + precision + "(ms) threshold:" + checkTime + "（ms） reportToBugly:" +
                !ignore + " delayReportTime:" + delayReportTime + "ms");
        LogUtils.d(TAG, "ANR监控理论过滤率：" + maxCheck + "%");

        // The watchdog gets the same precision and checkTime that were logged; in the callback,
        // UserAppHelper.isShowLog() chooses debug or release handling.
        msvey watchDog = new msvey(precision, checkTime);
        watchDog.GtyQM(new msvey.BM() {
            @Override
            public void onAppNotResponding() {
                LogUtils.d(TAG, "监控到了主线程ANR卡顿");
                if (UserAppHelper.isShowLog()){
                    doDebugANRIntercept();
                } else {
                    doReleaseANRIntercept();
                }
            }
        });
        watchDog.Ygp(true);
        watchDog.start();
    }

    private void doDebugANRIntercept(){
        // Posted to the main looper because dialogs and toasts need the UI thread; since that is
        // the stalled thread, the notice appears only once it returns to its queue.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity act = null;
                // The game activity is preferred over the welcome activity; with neither, or a
                // finishing one, a toast replaces the dialog.
                if (ActManager.getInstance().getGameAct() != null){
                    act = ActManager.getInstance().getGameAct().getAct();
                } else if (ActManager.getInstance().getWelcomeAct() != null){
                    act = ActManager.getInstance().getWelcomeAct().getAct();
                }

                if (act == null || act.isFinishing()){
                    ToastHelper.getInstance().showToast(TIPS_CONTENT);
                }else {
                    new AlertDialog.Builder(act)
                            .setTitle(TIPS_TITLE)
                            .setMessage(TIPS_CONTENT)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(true).create()
                            .show();
                }
            }
        });
    }

    private void doReleaseANRIntercept(){
        // These gating checks apply only to app types other than AppType.APP; for APP, every
        // detected stall is reported and followed by doAppExit.
        if (AppType.APP != UserAppHelper.getAppType()){
            if (!NetworkUtils.getInstance().isNetworkAvailable(UserAppHelper.curApp())){
                LogUtils.d(TAG, "当前处于断网状态，不进行ANR异常捕获");
                return;
            }
            if (AppStateMonitor.getInstance(UserApp.curApp()).isBackground()){
                LogUtils.d(TAG, "当前进程处于后台，不进行ANR异常捕获");
                return;
            }
            BuglyManager bugly = DBTClient.getManager(BuglyManager.class);
            if (bugly.isHappenException()){
                LogUtils.d(TAG, "已发生异常，不进行ANR异常捕获");
                return;
            }
            if (UserAppHelper.getInstance().getMainAct() != null && !UserAppHelper.getInstance().isGameActivityActive()){
                LogUtils.d(TAG, "GameAct不再前台，不进行ANR异常捕获");
                return;
            }
        }

        checkNextLaunchDelayAds();
        reportNewEventCrash(ANR_MONITOR_ANR_TYPE);
        // prepare gives the current thread a Looper so the Handler can be created; loop() then
        // blocks this thread while doAppExit waits its 200 ms. Looper.prepare throws if the thread
        // already has a Looper.
        Looper.prepare();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserAppHelper.getInstance().doAppExit();
            }
        }, 200);
        Looper.loop();
    }

    /**
     * Sends app_exception with exception_type set to the given type (7 on the stall path), then
     * calls NewStatisticManager's upload.
     */
    private void reportNewEventCrash(int type){
        HashMap<String, Object> exceptionParams = new HashMap<>();
        exceptionParams.put(APP_EXCEPTION_EVENT_TYPE, type);
        StatisticUtils.onNewEvent(APP_EXCEPTION_EVENT, exceptionParams);
        NewStatisticManager.getInstance().upload();
    }
}
