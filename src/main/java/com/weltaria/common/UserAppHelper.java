package com.weltaria.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.ads.utils.DebugPanel;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.utils.AppIdHelper;
import com.weltaria.common.utils.IdentifierUtil;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.VersionHelper;
import com.weltaria.game.MainGameAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * UserApp 与设备信息的静态门面，以及启动闸门：启动阶段登记的任务（如在线参数、广告配置）
 * 全部完成或各自超时后，才放行进入游戏。
 */
public class UserAppHelper {
    private static final String TAG = "UserAppHelper";
    /** 每个启动任务最多等待的时间 */
    public static final long LAUNCHER_TASK_TIMEOUT = 8000;
    private static final UserAppHelper instance = new UserAppHelper();

    private final Map<String, Long> launcherTasks = new HashMap<>();
    private final List<Runnable> launcherWaiters = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable checkLauncherTasks = this::checkLauncherTasks;

    public static UserAppHelper getInstance() {
        return instance;
    }

    public static UserApp curApp() {
        return UserApp.curApp();
    }

    public static void LogD(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        LogUtils.e(tag, msg);
    }

    public static AppType getAppType() {
        return ConfigReader.getBoolean("IsSdk", false) ? AppType.SDK : AppType.APP;
    }

    public static String getUmengAppKey() {
        return curApp().getUmengAppKey();
    }

    public static String getUmengChannel() {
        return curApp().getUmengChannel();
    }

    public static String getAppChannel() {
        return curApp().getAppChannel();
    }

    public static String getAppChannelStatic() {
        return curApp().getAppChannel();
    }

    public static String getVersionName(Context context) {
        return VersionHelper.getInstance().getVersionName(context);
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceId(boolean refresh) {
        return IdentifierUtil.getDeviceId(refresh);
    }

    public static String getAndroidId() {
        return IdentifierUtil.getAndroidId();
    }

    public static String getGameId() {
        return AppIdHelper.getInstance().getAppId();
    }

    public static String getMode() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsTimeZone(Context context) {
        return TimeZone.getDefault().getID();
    }

    public static String getAppsflyerMedia() {
        return AppIdHelper.getAfSource(curApp());
    }

    public static String getAppsflyerCamp() {
        return AppIdHelper.getAfCampaign(curApp());
    }

    public static long getFirstInstallTime() {
        try {
            return curApp().getPackageManager().getPackageInfo(curApp().getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static Activity getTopAct() {
        return ActManager.getInstance().getCurrentActivity();
    }

    public static boolean isRootSystem() {
        return IdentifierUtil.isRooted();
    }

    /** 测试工具是否勾选了开启测试模式（外部存储 APP_TOOLS 下的开关文件） */
    public static boolean isShowLog() {
        return DebugPanel.getTestSwitch(curApp(), "_LogTest");
    }

    public static boolean isDebugVersion() {
        return BaseActivityHelper.getAppDebugStatic() != 0;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 游戏页存在时返回游戏页，否则返回当前页面或 Application */
    public Context getMainAct() {
        if (ActManager.getInstance().getGameAct() != null) {
            return ActManager.getInstance().getGameAct().getAct();
        }
        if (ActManager.getInstance().getCurrentActivity() != null) {
            return ActManager.getInstance().getCurrentActivity();
        }
        return curApp();
    }

    public boolean isGameActivityActive() {
        return ActManager.getInstance().getCurrentActivity() instanceof MainGameAct;
    }

    public boolean isGameApp() {
        return getAppType() == AppType.APP;
    }

    public void doAppExit() {
        curApp().doAppExit();
    }

    /** 登记一个需要在进入游戏前完成的启动任务 */
    public void registerLauncherTask(String name, boolean isTimeOut) {
        synchronized (launcherTasks) {
            if (!isTimeOut) {
                launcherTasks.put(name, SystemClock.uptimeMillis() + LAUNCHER_TASK_TIMEOUT);
            }
        }
        LogD(TAG, "registerLauncherTask " + name);
    }

    /** 启动任务完成 */
    public void notifyComplateLauncherTask(String name, boolean isTimeOut) {
        synchronized (launcherTasks) {
            launcherTasks.remove(name);
        }
        LogD(TAG, "notifyComplateLauncherTask " + name + (isTimeOut ? " (timeout)" : ""));
        handler.post(checkLauncherTasks);
    }

    /** 登记的启动任务都完成（或超时）后在主线程执行 onComplete */
    public void waitLauncherTasks(Runnable onComplete) {
        synchronized (launcherTasks) {
            launcherWaiters.add(onComplete);
        }
        handler.post(checkLauncherTasks);
    }

    private void checkLauncherTasks() {
        List<Runnable> ready;
        synchronized (launcherTasks) {
            if (launcherWaiters.isEmpty()) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            long nextDeadline = Long.MAX_VALUE;
            for (Map.Entry<String, Long> task : launcherTasks.entrySet()) {
                if (task.getValue() > now) {
                    nextDeadline = Math.min(nextDeadline, task.getValue());
                } else {
                    LogD(TAG, "launcher task timeout: " + task.getKey());
                }
            }
            if (nextDeadline != Long.MAX_VALUE) {
                handler.removeCallbacks(checkLauncherTasks);
                handler.postAtTime(checkLauncherTasks, nextDeadline);
                return;
            }
            launcherTasks.clear();
            ready = new ArrayList<>(launcherWaiters);
            launcherWaiters.clear();
        }
        for (Runnable runnable : ready) {
            runnable.run();
        }
    }
}
