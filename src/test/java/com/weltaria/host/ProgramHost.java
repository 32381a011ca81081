package com.weltaria.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.ads.utils.AdShowUtil;
import com.tallara.common.statistic.AttributionEventReport;
import com.weltaria.common.AppKeyConfig;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.net.ServerUrlManager;
import com.weltaria.common.utils.AppStateMonitor;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.game.MainGameAct;
import com.weltaria.stubs.server.ServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * The host's part of the start, as Android does it: Robolectric has created the Application named
 * in the manifest; this starts the launcher activity and the activities it starts, running the main
 * looper, until the game activity is up.
 */
public final class ProgramHost {
    /** The activities of the task, the one in front last */
    private static final Deque<ActivityController<? extends Activity>> task = new ArrayDeque<>();

    private ProgramHost() {
    }

    /** Starts an activity in front, as Android does: the one it covers is paused, then stopped, and destroyed if it finished. */
    private static <T extends Activity> T setup(ActivityController<T> controller) {
        ActivityController<? extends Activity> below = task.peekLast();
        if (below != null) {
            below.pause();
        }
        T act = controller.setup().get();
        if (below != null) {
            below.stop();
            if (below.get().isFinishing()) {
                below.destroy();
                task.remove(below);
            }
        }
        task.add(controller);
        return act;
    }

    private static ActivityController<? extends Activity> controllerOf(Activity act) {
        return task.stream().filter(controller -> controller.get() == act).findFirst().orElseThrow();
    }

    /** The user closes the page in front (back): Android finishes it, brings back the activity under it, then stops and destroys it. */
    public static void closePage(Activity page) {
        ActivityController<? extends Activity> controller = controllerOf(page);
        page.finish();
        controller.pause();
        task.remove(controller);
        task.peekLast().restart().resume();
        controller.stop().destroy();
    }

    /** The user leaves the app (home) and comes back to it after awayMs: Android stops the activity, then restarts it. */
    public static void leaveAndReturn(Activity act, long awayMs) {
        ActivityController<? extends Activity> controller = controllerOf(act);
        controller.pause().stop();
        runUntil(() -> false, awayMs, 20);
        controller.restart().resume();
    }

    /**
     * Starts the stand-in of the maker's servers and points the program's server setting at it.
     * Call it before the Application is created: from a test class's @BeforeClass.
     */
    public static void startServers() {
        System.setProperty(ServerUrlManager.BASE_PROPERTY, ServerStandIn.start());
    }

    /** The test tool's switch on the device, set as a tester sets it: the file APP_TOOLS/<app key>_LogTest on external storage. */
    public static void testToolSwitch(boolean on) {
        File file = new File(Environment.getExternalStorageDirectory(), "APP_TOOLS/"
                + CommonUtil.getAppKey(AppKeyConfig.DefaultKey.name, RuntimeEnvironment.getApplication()) + "_LogTest");
        try {
            if (on) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } else {
                file.delete();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The online params the process holds from its last fetch, which the Application's start reads
     * (Robolectric drops the saved ones with each test's files). Call it before the Application is created.
     */
    public static void lastFetchedOnlineParams(Map<String, String> params) throws ReflectiveOperationException {
        Class<?> manager = Class.forName("com.weltaria.common.onlineconfig.OnlineConfigManager");
        Method instance = manager.getMethod("getInstance");
        instance.setAccessible(true);
        Field map = manager.getDeclaredField("configMap");
        map.setAccessible(true);
        map.set(instance.invoke(null), new ConcurrentHashMap<>(params));
    }

    /** Starts the launcher activity on a tester's device: the test tool's switch is on. */
    public static WelcomeAct startLauncher() {
        testToolSwitch(true);
        task.clear();
        try {
            // a new process counts its started activities from none, has shown no ad and has no attribution rules yet
            // (Robolectric keeps static state between tests)
            Field started = AppStateMonitor.class.getDeclaredField("startedCount");
            started.setAccessible(true);
            started.set(AppStateMonitor.getInstance(RuntimeEnvironment.getApplication()), 0);
            Field adShowTimes = AdShowUtil.class.getDeclaredField("instance");
            adShowTimes.setAccessible(true);
            adShowTimes.set(null, null);
            Field attributionRules = AttributionEventReport.class.getDeclaredField("enabled");
            attributionRules.setAccessible(true);
            attributionRules.set(AttributionEventReport.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return setup(Robolectric.buildActivity(WelcomeAct.class));
    }

    /** Runs the main looper and starts what the program starts, until an activity of that type is up (or null). */
    public static <T extends Activity> T runUntil(Class<T> type, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    Activity act = setup(Robolectric.buildActivity(cls, next));
                    if (type.isInstance(act)) {
                        return type.cast(act);
                    }
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                continue;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
            // the host's clock goes on with real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return null;
    }

    /** Runs the main looper until the condition holds (or the time is out); the host's clock goes on by clockStepMs a round. */
    public static boolean runUntil(BooleanSupplier done, long timeoutMs, long clockStepMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMs));
        }
        return done.getAsBoolean();
    }

    /** Starts the program as a user does who agrees to each dialog it shows (privacy, GDPR, confirm page). */
    public static MainGameAct launch() {
        startLauncher();
        return enterGame(20000);
    }

    /** Runs the started program, agreeing to each dialog, until the game activity is up (or null). */
    public static MainGameAct enterGame(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            MainGameAct game = runUntil(MainGameAct.class, 200);
            if (game != null) {
                return game;
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        return null;
    }
}
