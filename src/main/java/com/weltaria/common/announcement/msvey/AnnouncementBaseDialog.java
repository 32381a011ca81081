/*
 * Holds the fetched announcement response and turns a tap into an action. handleClick reads the
 * click-behavior code from the response and reports it. Code 1 dismisses the dialog and ends the
 * main game activity, and code 2 only dismisses it. Any other code, or no response, leaves the
 * dialog open. show reports a show event after the window appears, and subclasses must call
 * setResponse before the user can tap.
 */
package com.weltaria.common.announcement.msvey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.announcement.net.AnnouncementGetInfoResponse;
import com.weltaria.common.announcement.report.AnnouncementReporter;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.game.MainGameAct;

public class AnnouncementBaseDialog extends Dialog {

    private static String TAG ="AnnouncementBaseDialog";

    private AnnouncementGetInfoResponse response;
    public AnnouncementBaseDialog(@NonNull Context context, int themeResId) {
        super(context,themeResId);
    }

    public AnnouncementGetInfoResponse getResponse() {
        return response;
    }
    public void log(String logStr){
        LogUtils.log("COM-AnnouncementManager",TAG+"-"+logStr);
    }

    public void setResponse(AnnouncementGetInfoResponse response) {
        this.response = response;
    }

    public void handleClick(){
        if (response != null) {
            int clickBehavior = getClickBehavior2();
            AnnouncementReporter.reportClick(clickBehavior);
            // 1: 关闭弹窗并退出游戏
            if (clickBehavior == 1) {
                this.dismiss();
                // The instanceof check means only a MainGameAct is finished; with any other main
                // activity the dialog is dismissed but the activity stays.
                Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
                if (act instanceof MainGameAct) {
                    MainGameAct mainAct = (MainGameAct) act;
                    mainAct.finishAct();
                }
            // 2: 仅关闭弹窗
            } else if (clickBehavior == 2) {
                this.dismiss();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        AnnouncementReporter.reportShow();
    }

    /**
     * Returns 0 when no response is set, which handleClick treats as "do nothing". Otherwise the
     * data and info DTO are dereferenced without further checks.
     */
    public int getClickBehavior2(){
        log("getClickBehavior");
        int clickBehavior = 0;
        if(response != null){
            clickBehavior = response.getData().getAnnouncementInfoDTO().getClickBehavior();
        }
        log("getClickBehavior---result:"+clickBehavior);
        return clickBehavior;
    }
}
