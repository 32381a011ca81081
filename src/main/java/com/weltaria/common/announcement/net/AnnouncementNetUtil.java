/*
 * Builds and posts the announcement info request, and fetches announcement images with a local
 * file cache. fetchAnnouncementInfo fills an AnnouncementGetInfoRequest from the switch, channel,
 * app, locale and version helpers, then posts it to the announcement base url. loadImage prefixes
 * a path with the cdn base url and derives a file name through getImgName. It then either reports
 * a cached file at once on the UI thread or starts ImageDownloadTask on a new thread.
 */
package com.weltaria.common.announcement.net;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weltaria.common.AppType;
import com.weltaria.common.SwitchConfig;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.AppIdHelper;
import com.weltaria.common.utils.ChannelHelper;
import com.weltaria.common.utils.LocaleUtils;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.VersionHelper;

import java.io.File;

public class AnnouncementNetUtil {

    private static String TAG = "AnnouncementNetUtil";

    /**
     * All output goes under the COM-AnnouncementManager log tag, prefixed with this class's TAG.
     */
    private static void log(String text) {
        LogUtils.log("COM-AnnouncementManager", TAG + "---" + text);
    }

    //获取cdn基本url;
    private static String getImgBaseUrl() {
        String url = com.weltaria.common.net.ServerUrlManager.getInstance().getUrl("cdn");
        log("getImgBaseUrl:" + url);
        return url;
    }

    // 获取基本url;
    private static String getBaseUrl() {
        String url = com.weltaria.common.net.ServerUrlManager.getInstance().getUrl("announcement");
        log("getBaseUrl:" + url);
        return url;
    }

    /**
     * Takes the text after the last slash and strips the extension: a/b/pic.jpg gives pic, and
     * a/img.v2.webp gives img by cutting at the first dot. Without any slash, the incoming imgName
     * is returned unchanged, and a segment starting with a dot, such as a/.x, is kept whole.
     */
    public static String getImgName(String url, String imgName) {
        log("getImgName---path:" + url);
        if (url.contains("/")) {
            String[] split = url.split("/");
            if (split != null && split.length > 0) {
                imgName = split[split.length - 1]; // 获取文件名（最后一块）
                if (imgName.contains(".jpg") || imgName.contains(".png")) {
                    // replace removes every .jpg and .png occurrence, not only a trailing one, so
                    // a/p.png.bak gives p.bak.
                    imgName = imgName.replace(".jpg", "").replace(".png", "");
                } else if (imgName.contains(".")) {
                    int index = imgName.indexOf(".");
                    if (index > 0) {
                        imgName = imgName.substring(0, index); // 截取到索引前的部分;
                    }
                }
            }
        }
        log("getImgName---result:" + imgName);
        return imgName;
    }

    //拉取公告信息;
    public static void fetchAnnouncementInfo(Context context, NetCallback<AnnouncementGetInfoResponse> callback) {
        AnnouncementGetInfoRequest request = new AnnouncementGetInfoRequest();
        if (SwitchConfig.getBoolean("IsBuildTest", false)) { //测试服;
            request.setAnnouncementState(1);
        } else { //正式服;
            request.setAnnouncementState(2);
        }
        request.setChannelCode(ChannelHelper.getInstance().getChannelCode());
        request.setCtime(System.currentTimeMillis());
        // SDK apps take dbtId from AppIdHelper, and all other app types use the Umeng app key.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setDbtId(AppIdHelper.getDbtId(UserAppHelper.curApp()));
        } else {
            request.setDbtId(UserAppHelper.getUmengAppKey());
        }
        request.setLanguageCode(String.valueOf(LocaleUtils.getInstance().getLanguageCode(UserAppHelper.curApp())));
        request.setVersionNo(VersionHelper.getInstance().getVersionName(context));

        // The anonymous TypeToken subclass captures AnnouncementGetInfoResponse as the Type passed
        // to postRequest.
        NetUtil.postRequest(request, getBaseUrl(), "/AnnouncementServ/announcement/getInfo", new TypeToken<AnnouncementGetInfoResponse>() {
        }.getType(), "", "", callback);
    }

    public static void loadImage(final Context context, String loadUrl, String imgName, final NetCallback<String> listener) {
        final String url = getImgBaseUrl() + loadUrl;
        final long startTime = System.currentTimeMillis();
        String name = getImgName(url, imgName);
        File externalCacheDir = context.getExternalFilesDir(null);
        // The cache file always gets a .png suffix whatever the source extension, so each derived
        // name maps to exactly one file in the app's external files directory.
        File file = new File(externalCacheDir, name + ".png");
        // 已缓存的图片直接回调
        if (file.exists()) {
            final String imageName = name;
            LogUtils.log("COM-AnnouncementManager", "gap:" + (System.currentTimeMillis() - startTime));
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSuccess(imageName);
                    }
                }
            });
            return;
        }
        // Uncached images go to ImageDownloadTask on a new thread, which receives both the derived
        // name and the caller's imgName.
        new Thread(new ImageDownloadTask(url, context, name, startTime, listener, imgName)).start();
    }
}
