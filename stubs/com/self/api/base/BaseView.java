// Stand-in for the self-promotion ad SDK (com.self.api, not the real SDK): only the members this project calls.
package com.self.api.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.self.api.utils.ApiLog;
import com.self.api.utils.DeviceUtils;
import com.self.api.utils.VideoAdListener;
import com.self.api.utils.VolleySingleton;

/**
 * Base of the SDK's ad views. load() asks for an ad and builds it through the subclass's hooks: the stand-in
 * serves a text ad to banners ("ban") and a video ad to the other positions ("itst", "video"); show() shows it
 * through showView(). The views report to their VideoAdListener on the main looper.
 */
public abstract class BaseView extends RelativeLayout {
    /** Test switch: while true, every self-API ad load fails through VideoAdListener.onRecieveFailed. */
    public static boolean failNextLoads;

    private static final String TAG = "BaseView";

    public static final int REQUEST_CODE = 1001;

    private static BaseView showingView;

    public enum AdStatus {
        RequestSuccess, RequestFail, ClickAPI, Complete
    }

    public enum CloseButtomType {
        CLOSEBUTTONTYPE_HIDDEN, CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW, CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW
    }

    protected Context ctx;
    protected RelativeLayout rootView;
    protected int mApiID;
    protected String mLocationID;
    /** "ban", "itst" or "video" */
    protected String positionType;
    protected String sdkAdType;
    protected AdData data;
    protected VolleySingleton volleySingleton;
    protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setAdStatus(AdStatus.ClickAPI, "");
            }
            return true;
        }
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoAdListener listener;
    private boolean loaded;
    private boolean closed;
    private boolean rotate = true;

    public BaseView(Context context, String positionType, int apiId, String sdkAdType, String locationId, VideoAdListener listener) {
        super(context);
        this.ctx = context;
        this.positionType = positionType;
        this.mApiID = apiId;
        this.sdkAdType = sdkAdType;
        this.mLocationID = locationId;
        this.listener = listener;
        this.rootView = new RelativeLayout(context);
        this.volleySingleton = VolleySingleton.getInstance();
    }

    /** Stand-in only (not a real SDK member): VideoAct hands its result to the view that started it. */
    public static void onVideoActResult(int resultCode, Intent result) {
        BaseView view = showingView;
        if (view != null) {
            view.onActivityResult(REQUEST_CODE, resultCode, result);
        }
    }

    public void load() {
        ApiLog.LogD(TAG, "load " + positionType + " apiId " + mApiID + " loc " + mLocationID);
        loaded = false;
        handler.post(() -> {
            if (failNextLoads) {
                setAdStatus(AdStatus.RequestFail, "no fill");
                return;
            }
            boolean video = !TextUtils.equals(positionType, "ban");
            data = new AdData("Self-promotion ad", "A game by the same maker", 480, video ? 700 : 100, video);
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            addRootView(rootView);
            if (data.getIsVideoAd()) {
                doVideo();
            } else {
                doTxt();
            }
        });
    }

    public void show() {
        if (!loaded) {
            ApiLog.LogW(TAG, "show: no ad loaded");
            return;
        }
        closed = false;
        showView();
    }

    public boolean isLoadAds() {
        return loaded;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public void onDestroy() {
        loaded = false;
        if (showingView == this) {
            showingView = null;
        }
        removeAllViews();
        rootView.removeAllViews();
    }

    protected void setAdStatus(AdStatus status) {
        setAdStatus(status, "");
    }

    protected void setAdStatus(AdStatus status, String msg) {
        ApiLog.LogD(TAG, positionType + " setAdStatus " + status + " " + msg);
        if (status == AdStatus.RequestSuccess) {
            loaded = true;
        } else if (status == AdStatus.RequestFail) {
            loaded = false;
        }
        if (listener == null) {
            return;
        }
        switch (status) {
            case RequestSuccess:
                listener.onRecieveSuccess(this);
                break;
            case RequestFail:
                listener.onRecieveFailed(this, msg);
                break;
            case ClickAPI:
                listener.onClicked(this);
                break;
            case Complete:
                listener.onCompleted(this);
                break;
        }
    }

    protected void close() {
        if (closed) {
            return;
        }
        closed = true;
        loaded = false;
        if (showingView == this) {
            showingView = null;
        }
        removeVideo();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onClosedAd(this);
        }
    }

    // ---- hooks of the subclasses ----

    protected void addRootView(RelativeLayout layout) {
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Called by the subclass once the image is placed. */
    protected void addImages(Bitmap bitmap) {
        setAdStatus(AdStatus.RequestSuccess);
    }

    protected void addIcon(Bitmap bitmap) {
        addText(null, data.getTitle(), data.getText());
    }

    protected void addText(View iconView, String title, String content) {
        TextView text = new TextView(ctx);
        text.setText(TextUtils.isEmpty(content) ? title : title + "\n" + content);
        rootView.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setAdStatus(AdStatus.RequestSuccess);
    }

    protected void doImageTxt(Bitmap bitmap) {
        setAdStatus(AdStatus.RequestFail, "image-text ads are not supported by this view");
    }

    protected void doTxt() {
        setAdStatus(AdStatus.RequestFail, "text ads are not supported by this view");
    }

    protected void doVideo() {
        setAdStatus(AdStatus.RequestFail, "video ads are not supported by this view");
    }

    protected void showView() {
        setVisibility(VISIBLE);
        showingView = this;
        if (listener != null) {
            listener.onDisplayed(this);
        }
    }

    protected void removeVideo() {
        rootView.removeAllViews();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected int getCloseBtnWidth() {
        return DeviceUtils.changeDensity(ctx, 30);
    }

    protected int getCloseBtnHeight() {
        return DeviceUtils.changeDensity(ctx, 30);
    }

    protected CloseButtomType getCloseButtomType() {
        return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
    }

    protected LayoutParams getGifParams(byte[] gifData) {
        return null;
    }

    protected LayoutParams getHtmlLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT, TRUE);
        return params;
    }

    // ---- helpers for the subclasses ----

    /** The SDK's logo next to the ad; the stand-in shows none. */
    protected void addLogo(ImageView anchor) {
    }

    /** The "Ad" mark in the ad's corner. */
    protected void addAdsFont() {
        TextView mark = new TextView(ctx);
        mark.setText("Ad");
        mark.setTextSize(10f);
        mark.setTextColor(Color.WHITE);
        mark.setBackgroundColor(0x80000000);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        params.addRule(ALIGN_PARENT_RIGHT, TRUE);
        rootView.addView(mark, params);
    }

    /** The close button (after getCloseButtomType()); a click closes the ad. */
    protected void addCloseButton(ImageView anchor) {
        CloseButtomType type = getCloseButtomType();
        if (type == CloseButtomType.CLOSEBUTTONTYPE_HIDDEN) {
            return;
        }
        TextView button = new TextView(ctx);
        button.setText("X");
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x80000000);
        button.setOnClickListener(v -> close());
        LayoutParams params = new LayoutParams(getCloseBtnWidth(), getCloseBtnHeight());
        if (anchor != null && type == CloseButtomType.CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW) {
            params.addRule(ABOVE, anchor.getId());
            params.addRule(ALIGN_RIGHT, anchor.getId());
        } else if (anchor != null) {
            params.addRule(ALIGN_TOP, anchor.getId());
            params.addRule(ALIGN_RIGHT, anchor.getId());
        } else {
            params.addRule(ALIGN_PARENT_TOP, TRUE);
            params.addRule(ALIGN_PARENT_RIGHT, TRUE);
        }
        rootView.addView(button, params);
    }
}
