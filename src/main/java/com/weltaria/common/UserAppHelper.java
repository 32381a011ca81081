package com.weltaria.common;

import android.content.Context;

import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.game.MainGameAct;

/**
 * UserApp 与设备信息的静态门面。
 */
public class UserAppHelper {
    private static final UserAppHelper instance = new UserAppHelper();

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
        return true;
    }

    public void doAppExit() {
        curApp().doAppExit();
    }
}
