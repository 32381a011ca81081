// Stand-in for the self-promotion ad SDK (com.self.api, not the real SDK): only the members this project calls.
package com.self.api.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.self.api.base.AdData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** Prepares a video ad for VideoAct. The stand-in downloads nothing: the ad has no file, load answers at once. */
public class VideoController {
    public interface VideoStateListener {
        void LoadSuccess(Boolean loadSuccess);
    }

    private static final int VIDEO_DURATION = 15;

    private final Context ctx;
    private AdData data;
    private VideoStateListener listener;

    public VideoController(Context context) {
        this.ctx = context;
    }

    public void setVideoData(AdData data) {
        this.data = data;
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.LoadSuccess(data != null && data.getIsVideoAd());
            }
        });
    }

    public String getFilePath() {
        return null;
    }

    public String getCadStartFile() {
        return null;
    }

    public String getCadEndFile() {
        return null;
    }

    public String getDeepLink() {
        return null;
    }

    public String getUrlAtu() {
        return null;
    }

    public String getDlPkg() {
        return null;
    }

    public String getIconFile() {
        return null;
    }

    public String getTitle() {
        return data == null ? null : data.getTitle();
    }

    public String getSubhead() {
        return data == null ? null : data.getText();
    }

    public String getText() {
        return data == null ? null : data.getText();
    }

    public int getVideoDura() {
        return VIDEO_DURATION;
    }

    public int getUrlAtt() {
        return 0;
    }

    public int getClickPosType() {
        return 0;
    }

    public int getKeepTime() {
        return VIDEO_DURATION;
    }

    public Serializable getPgtMap() {
        return new HashMap<String, String>();
    }

    public Serializable getEvtMap() {
        return new HashMap<String, String>();
    }

    public Serializable getTrackMap() {
        return new HashMap<String, String>();
    }

    public Serializable getDeepLinkList() {
        return new ArrayList<String>();
    }

    public boolean isOffline() {
        return false;
    }
}
