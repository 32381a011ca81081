package com.weltaria.privacy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.privacy.ToggleConfig;
import com.weltaria.game.MainGameAct;
import com.weltaria.host.ProgramHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * 启动时的隐私政策弹窗：不同意退出App，同意进入游戏，同意过的下次启动不再弹窗
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLaunchTest {

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    private static AlertDialog privacyDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no privacy dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void refuseEndsTheApp() {
        WelcomeAct welcome = ProgramHost.startLauncher();
        privacyDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertNull(ProgramHost.runUntil(MainGameAct.class, 1000));
        assertTrue(welcome.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(ToggleConfig.isDeviceIdAllowed());
    }

    @Test
    public void agreeEntersTheGameAndIsNotAskedAgain() {
        ProgramHost.startLauncher();
        privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(ProgramHost.runUntil(MainGameAct.class, 20000));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(ToggleConfig.isDeviceIdAllowed());

        // 第二次启动：不再弹窗，直接进入游戏
        ShadowAlertDialog.reset();
        assertNotNull(ProgramHost.launch());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
