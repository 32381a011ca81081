package com.weltaria.gdpr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.weltaria.common.UserApp;
import com.weltaria.common.privacy.GDPRHelper;
import com.weltaria.game.MainGameAct;
import com.weltaria.host.ProgramHost;
import com.weltaria.route.GDPRRoute;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

/**
 * 欧洲经济区的启动：隐私政策之后弹出GDPR，选择后进入游戏，下次启动不再弹窗；广告层得到用户的选择
 */
@RunWith(RobolectricTestRunner.class)
public class GDPRLaunchTest {

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }
    private Locale saved;

    @Before
    public void setUp() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
    }

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    @Test
    public void agreeInEEAEntersTheGameAndIsNotAskedAgain() {
        ProgramHost.startLauncher();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProgramHost.runUntil(MainGameAct.class, 200);

        AlertDialog gdpr = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(privacy, gdpr);
        assertTrue(gdpr.isShowing());
        gdpr.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(ProgramHost.runUntil(MainGameAct.class, 20000));
        assertTrue(GDPRHelper.shouldInitLimitation(UserApp.curApp()));
        assertTrue("in the EEA", GDPRRoute.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp()));
        assertTrue("personal ads after agreeing", GDPRRoute.getInstance().isAllowShowPersonalAds(UserApp.curApp()));

        ShadowAlertDialog.reset();
        assertNotNull(ProgramHost.launch());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refuseInEEAKeepsPersonalAdsOff() {
        ProgramHost.startLauncher();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProgramHost.runUntil(MainGameAct.class, 200);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNotNull(ProgramHost.runUntil(MainGameAct.class, 20000));
        assertTrue("in the EEA", GDPRRoute.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp()));
        assertFalse("no personal ads after refusing", GDPRRoute.getInstance().isAllowShowPersonalAds(UserApp.curApp()));
    }
}
