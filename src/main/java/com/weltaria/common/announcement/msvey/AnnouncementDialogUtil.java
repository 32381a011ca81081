/*
 * A lazily created singleton that decides which announcement dialog to open for a fetched
 * response. showAnnouncementDialog checks the response, caches it and resolves the dialog style by
 * name from the main activity's resources. Type 1 then shows a text dialog at once. Type 2 first
 * downloads the picture that matches the screen orientation, then shows an image dialog from the
 * download callback. A ready event is reported just before either dialog is built, and any other
 * type is cached but nothing is shown.
 */
package com.weltaria.common.announcement.msvey;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.announcement.cache.AnnouncementCache;
import com.weltaria.common.announcement.net.AnnouncementGetInfoResponse;
import com.weltaria.common.announcement.net.AnnouncementNetUtil;
import com.weltaria.common.announcement.net.NetCallback;
import com.weltaria.common.announcement.report.AnnouncementReporter;
import com.weltaria.common.utils.LogUtils;

public class AnnouncementDialogUtil {

    private static volatile AnnouncementDialogUtil instance;

    String TAG = "COM-AnnouncementDialogUtil";
    private AnnouncementDialogUtil(){}

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the inner null check stops two threads that both passed the outer check from creating
     * two instances.
     */
    public static AnnouncementDialogUtil getInstance(){
        if (instance == null) {
            synchronized (AnnouncementDialogUtil.class) {
                if (instance == null) {
                    instance = new AnnouncementDialogUtil();
                }
            }
        }
        return instance;
    }

    private void log(String logStr){
        LogUtils.log("COM-AnnouncementManager",TAG+"-"+logStr);
    }

    private String getImagePath(Activity activity,AnnouncementGetInfoResponse response){
        log("getImagePath");
        String imagePath;
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // A square screen counts as portrait; for example, 1080x1920 picks the vertical picture
        // and 1920x1080 picks the horizontal one.
        if (screenWidth <= screenHeight) {
            imagePath = response.getData().getAnnouncementInfoDTO().getAnnouncementImgDTO().getVerticalScreenPicture();
        } else {
            imagePath = response.getData().getAnnouncementInfoDTO().getAnnouncementImgDTO().getHorizontalScreenPicture();
        }
        log("getImagePath---result:"+imagePath);
        return imagePath;
    }

    public void showAnnouncementDialog(AnnouncementGetInfoResponse response){
        log("showAnnouncementDialog---response:"+response);
        // Returning here also skips caching, so a response without data or an info DTO is never
        // saved.
        if(response == null || response.getData() == null
                || response.getData().getAnnouncementInfoDTO() == null ){
            return;
        }
        // Caching happens before the type is checked, so responses of unknown types are still
        // stored.
        AnnouncementCache.getInstance().saveResponse(response);
        int announcementType = response.getData().getAnnouncementInfoDTO().getAnnouncementType();
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // getIdentifier returns 0 when no such style exists, and a Dialog given theme 0 falls back
        // to the default dialog theme.
        int policyDialogStyle = activity.getResources().getIdentifier("policy_dialog_style", "style", activity.getPackageName());
        // 1: 文字公告, 2: 图片公告
        if(announcementType == 1){
            AnnouncementReporter.reportReady();
            AnnouncementTextDialog dialog = new AnnouncementTextDialog(activity,policyDialogStyle);
            dialog.setResponse(response);
            dialog.show();
        }else if(announcementType == 2){
            // The announcement id, as a string, goes with the image path. The name returned in
            // onSuccess is the one the image dialog later opens as name plus ".png" in external
            // files.
            AnnouncementNetUtil.loadImage(activity,getImagePath(activity,response),""+response.getData().getAnnouncementInfoDTO().getId(), new NetCallback<String>() {
                    @Override
                    public void onSuccess(String imageName) {
                        log("onSuccess:"+ imageName );
                        AnnouncementReporter.reportReady();
                        AnnouncementImageDialog imgDialog = new AnnouncementImageDialog(activity,policyDialogStyle);
                        imgDialog.setResponse(response);
                        imgDialog.setImageName(imageName);
                        imgDialog.show();
                    }

                    @Override
                    public void onFailed(String code, String errorMsg) {
                        // A failed download only logs, so no dialog is shown and no ready event is
                        // reported.
                        log("onFailed---code:"+code+",errorMsg:"+errorMsg);
                    }
                });
        }

    }

}
