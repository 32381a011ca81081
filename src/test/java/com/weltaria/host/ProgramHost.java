package com.weltaria.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.weltaria.common.act.WelcomeAct;
import com.weltaria.game.MainGameAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of the start, as Android does it: Robolectric has created the Application named
 * in the manifest; this starts the launcher activity and the activities it starts, running the main
 * looper, until the game activity is up.
 */
public final class ProgramHost {
    private ProgramHost() {
    }

    public static WelcomeAct startLauncher() {
        return Robolectric.buildActivity(WelcomeAct.class).setup().get();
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
                    Activity act = Robolectric.buildActivity(cls, next).setup().get();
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
        }
        return null;
    }

    public static MainGameAct launch() {
        startLauncher();
        return runUntil(MainGameAct.class, 20000);
    }
}
