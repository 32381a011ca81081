package com.lorlatra.common.tasks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.weltaria.game.MainGameAct;
import com.weltaria.host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class AnrDialogScratch {
    @Test
    public void dialog() throws Exception {
        ProgramHost.startServers();
        MainGameAct game = ProgramHost.launch();
        int theme = game.getResources().getIdentifier("Theme.AppCompat.Light.NoActionBar", "style", game.getPackageName());
        System.out.println("SCRATCH theme id " + Integer.toHexString(theme));
        if (System.getProperty("scratch.theme") != null) game.getTheme().applyStyle(theme, true);
        android.util.TypedValue tv = new android.util.TypedValue();
        int a1 = game.getResources().getIdentifier("alertDialogTheme", "attr", game.getPackageName());
        int a2 = game.getResources().getIdentifier("windowActionBar", "attr", game.getPackageName());
        System.out.println("SCRATCH attrs " + Integer.toHexString(a1) + " " + Integer.toHexString(a2) + " resolve " + game.getTheme().resolveAttribute(a1, tv, true) + " " + Integer.toHexString(tv.resourceId) + " " + game.getTheme().resolveAttribute(a2, tv, true) + " " + tv.data);
        android.content.res.Resources.Theme t = game.getResources().newTheme();
        t.applyStyle(theme, true);
        System.out.println("SCRATCH newTheme " + t.resolveAttribute(a1, tv, true) + " " + Integer.toHexString(tv.resourceId) + " " + t.resolveAttribute(a2, tv, false) + " type " + tv.type + " data " + tv.data);
        android.content.Context ctw = new android.view.ContextThemeWrapper(game, tv.resourceId);
        Method m = AnrMonitorTask.class.getDeclaredMethod("doDebugANRIntercept");
        m.setAccessible(true);
        m.invoke(new AnrMonitorTask());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("SCRATCH dialog " + d + " showing " + (d != null && d.isShowing()));
    }
}
