/*
 * Shows an interstitial ad over the current screen, built from a bitmap, a GIF, HTML or a video
 * depending on which hook the BaseView flow calls. Still and HTML content is scaled to fit inside
 * 80% of the screen's width and height with its aspect ratio kept, and centred on a dimmed
 * full-screen layer that swallows touches. Video ads are loaded through a VideoAdController in
 * doVideo. showView then hands that controller's data to VideoAct, and the activity's result comes
 * back through onActivityResult to report click, completion and close. setClsBtn stores the
 * position and size that the three close-button getters return.
 */
package ads.selfapi.core.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltaria.common.UserApp;
import com.self.api.act.VideoAct;
import com.self.api.base.BaseView;
import com.self.api.utils.ApiEventReporter;
import com.self.api.utils.DebugLog;
import com.self.api.utils.RequestUtil;
import com.self.api.utils.VideoAdListener;

public class InterstitialAdapter extends BaseView {
    /**
     * Type tag passed to the base class, used as the log tag and matched against the returned
     * position_type in onActivityResult.
     */
    private static final String ADAPTERTYPE = "itst";
    /**
     * Created in doVideo; showView reads it without a check, so doVideo must have run first.
     */
    private com.self.api.video.VideoAdController mVideoController;

    /**
     * Close-button placement: 1 keeps it inside the ad view, 2 puts it outside, and any other
     * value defers to the base class.
     */
    private int mClsPosition = 0;
    /**
     * Close-button size set by setClsBtn; it stays 0 until then, and getCloseBtnWidth only uses it
     * above 10.
     */
    private int mWidth = 0;


    public InterstitialAdapter(Context cxt, int apiid, String positionType, String locationID, VideoAdListener videoAdListener) {
        super(cxt, ADAPTERTYPE, apiid, positionType, locationID, videoAdListener);
    }

    /**
     * Returns early when the context is gone or its Activity is finishing, so no views are added
     * to a window being torn down; the cast assumes ctx is an Activity.
     */
    @Override
    protected void addImages(Bitmap bitmap) {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        DebugLog.LogD(ADAPTERTYPE, "图片广告获取成功,开始填充图片广告");
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        RelativeLayout.LayoutParams lp;
        int maxWidth = (int) (RequestUtil.getDeviceSceenWidth(this.ctx) * 0.8);
        int maxHeight = (int) (RequestUtil.getDeviceSceenHeight(this.ctx) * 0.8);
        int IW;
        int IH;

        // Whichever scale keeps both sides within bounds wins. On a 1080x1920 screen (bounds
        // 864x1536), a 600x400 image takes scaleW 1.44 and becomes 864x576. A 400x1000 image would
        // reach 2160 high with scaleW, so it takes scaleH 1.536 and becomes 614x1536.
        float scaleW = maxWidth / (float) bitmapWidth;
        float scaleH = maxHeight / (float) bitmapHeight;

        //拉伸图片 保持高宽比
        if (bitmapHeight * scaleW < maxHeight) {
            IW = (int) (bitmapWidth * scaleW);
            IH = (int) (bitmapHeight * scaleW);
        } else {
            IW = (int) (bitmapWidth * scaleH);
            IH = (int) (bitmapHeight * scaleH);
        }

        lp = new RelativeLayout.LayoutParams(IW, IH);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        lp.setMargins(0, 0, 0, 0);

        ImageView iv = new ImageView(this.ctx);
        iv.setImageBitmap(bitmap);
        // FIT_XY stretches the bitmap onto a box that already has its aspect ratio, so only int
        // truncation changes the proportions.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setId(100);
        iv.setPadding(0, 0, 0, 0);
        rootView.addView(iv, lp);
        // The logo is added only when the ad data's getDbtApiResponse flag is false.
        if (!this.data.getDbtApiResponse()) {
            addLogo(iv);
        }

        addAdsFont();
        addCloseButton(iv);

        iv.setOnTouchListener(onTouchListener);

        // Hands control back to the base implementation once the views are in place; it gets null
        // because the bitmap is already attached to iv.
        super.addImages(null);
    }

    /**
     * Fills this view with a root layer tinted black at alpha 0xb0 (176 of 255). Its touch
     * listener returns true, so taps on the empty area never reach the screen underneath.
     */
    @Override
    protected void addRootView(RelativeLayout layout) {
        RelativeLayout.LayoutParams layPara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setBackgroundColor(0xb0000000);
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Android throws IllegalStateException when a view that already has a parent is added
        // again, so rootView is detached first if this runs more than once.
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        DebugLog.LogD(ADAPTERTYPE, "addRootView rootView " + rootView);
        addView(rootView, layPara);
    }

    /**
     * Interstitials do not support image-plus-text ads, so the request is marked failed at once.
     */
    @Override
    protected void doImageTxt(Bitmap bitmap) {
        //该广告类型不适用
        setAdStatus(AdStatus.RequestFail, "插屏暂不支持使用图文拼装广告");
    }

    /**
     * Text-only ads are rejected the same way.
     */
    @Override
    protected void doTxt() {
        //该广告类型不适用
        setAdStatus(AdStatus.RequestFail, "插屏暂不支持使用文本拼装广告");
    }

    /**
     * Reports that data handling started, then loads the video through a new controller. The
     * listener reports success or failure and sets RequestSuccess or RequestFail to match.
     */
    @Override
    public void doVideo() {
        DebugLog.LogD(ADAPTERTYPE, "开始处理视频做插屏广告");
        ApiEventReporter.getInstance().reportEvent(ApiEventReporter.api_ad_handle_data, positionType, this.mApiID, this.mLocationID);
        mVideoController = new com.self.api.video.VideoAdController(ctx);
        mVideoController.setVideoData(data);
        mVideoController.setVideoStateListener(new com.self.api.video.VideoAdController.VideoStateListener() {
            @Override
            public void LoadSuccess(Boolean result) {
                if (result) {
                    ApiEventReporter.getInstance().reportEvent(ApiEventReporter.api_ad_handle_data_success, positionType, mApiID, mLocationID);
                } else {
                    ApiEventReporter.getInstance().reportEvent(ApiEventReporter.api_ad_handle_data_fail, positionType, mApiID, mLocationID, ApiEventReporter.HandleImageError_Type, "视频解析失败");
                }

                setAdStatus(result ? AdStatus.RequestSuccess : AdStatus.RequestFail);
            }
        });
        mVideoController.load();
    }

    /**
     * Inside the ad view the button is square (mWidth by mWidth). Outside it is taller: for
     * example mWidth 40 gives 40*53/32 = 66 after integer division.
     */
    @Override
    protected int getCloseBtnHeight() {
        if (mClsPosition == 1) {
            return mWidth;
        } else if (mClsPosition == 2) {
            // the button outside the ad view keeps a 32:53 width to height ratio
            return mWidth * 53 / 32;
        } else {
            return super.getCloseBtnHeight();
        }
    }

    /**
     * Sizes of 10 or less count as unset and fall back to the base width.
     */
    @Override
    protected int getCloseBtnWidth() {
        if (mWidth > 10)
            return mWidth;
        else
            return super.getCloseBtnWidth();
    }

    @Override
    protected CloseButtomType getCloseButtomType() {
        if (mClsPosition == 1) {
            return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
        } else if (mClsPosition == 2) {
            return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW;
        } else {
            return super.getCloseButtomType();
        }
    }

    /**
     * Decodes the GIF bytes as a still bitmap just to learn its size, returning null if they can't
     * be decoded. It then fits that size exactly as addImages does.
     */
    @Override
    protected RelativeLayout.LayoutParams getGifParams(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        if (null == bitmap) {
            return null;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        DebugLog.LogD(ADAPTERTYPE, "width : " + bitmapWidth + " height : " + bitmapHeight);
        RelativeLayout.LayoutParams lp;
        int maxWidth = (int) (RequestUtil.getDeviceSceenWidth(ctx) * 0.8);
        int maxHeight = (int) (RequestUtil.getDeviceSceenHeight(ctx) * 0.8);
        int IW;
        int IH;

        float scaleW = maxWidth / (float) bitmapWidth;
        float scaleH = maxHeight / (float) bitmapHeight;

        //拉伸图片 保持高宽比
        if (bitmapHeight * scaleW < maxHeight) {
            IW = (int) (bitmapWidth * scaleW);
            IH = (int) (bitmapHeight * scaleW);
        } else {
            IW = (int) (bitmapWidth * scaleH);
            IH = (int) (bitmapHeight * scaleH);
        }

        lp = new RelativeLayout.LayoutParams(IW, IH);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        lp.setMargins(0, 0, 0, 0);

        return lp;
    }

    /**
     * Video ads keep the base layout. Other HTML ads are sized from the width and height in the ad
     * data, fitted like images.
     */
    @Override
    protected RelativeLayout.LayoutParams getHtmlLayoutParams() {
        //全部视频走视频控件
        if (data.getIsVideoAd()) {
            return super.getHtmlLayoutParams();
        }

        int bitmapWidth = data.getWidth();
        int bitmapHeight = data.getHeight();

        // Missing or non-positive sizes fall back to 480x700. On a 1080x1920 screen that gives
        // scaleW 1.8 and a height of 1260, which fits under 1536, so the web view is 864x1260.
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            bitmapWidth = 480;
            bitmapHeight = 700;
        }

        RelativeLayout.LayoutParams lp;
        int maxWidth = (int) (RequestUtil.getDeviceSceenWidth(ctx) * 0.8);
        int maxHeight = (int) (RequestUtil.getDeviceSceenHeight(ctx) * 0.8);
        int IW;
        int IH;

        float scaleW = maxWidth / (float) bitmapWidth;
        float scaleH = maxHeight / (float) bitmapHeight;

        //拉伸图片 保持高宽比
        if (bitmapHeight * scaleW < maxHeight) {
            IW = (int) (bitmapWidth * scaleW);
            IH = (int) (bitmapHeight * scaleW);
        } else {
            IW = (int) (bitmapWidth * scaleH);
            IH = (int) (bitmapHeight * scaleH);
        }

        lp = new RelativeLayout.LayoutParams(IW, IH);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        lp.setMargins(0, 0, 0, 0);

        DebugLog.LogD(ADAPTERTYPE, "html webview size:" + IW + "-" + IH);
        return lp;
    }

    /**
     * Acts only on an OK result whose api_id matches this adapter's ID and whose position_type is
     * "itst". A click is reported before completion, and any matching result closes the ad.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.LogD(ADAPTERTYPE, "onActivityResult " + " requestCode : " + requestCode + "  resultCode : " + resultCode + "  data : " + data);
        int apiId = data.getIntExtra("api_id", -1);
        String positionType = data.getStringExtra("position_type");

        if (resultCode == Activity.RESULT_OK &&
                this.mApiID == apiId
                && TextUtils.equals(positionType, ADAPTERTYPE)) {
            Boolean isClick = data.getBooleanExtra("video_click", false);
            if (isClick) {
                setAdStatus(AdStatus.ClickAPI, "");
            }

            Boolean isComplete = data.getBooleanExtra("video_complete", false);
            if (isComplete) {
                setAdStatus(AdStatus.Complete);
            }

            close();
        }
    }

    /**
     * Only logs before delegating to the base removal.
     */
    @Override
    public void removeVideo() {
        DebugLog.LogD(ADAPTERTYPE, "removeVideo");
        super.removeVideo();
    }

    /**
     * Stores the placement (1 inside, 2 outside) and the size read by getCloseBtnHeight,
     * getCloseBtnWidth and getCloseButtomType.
     */
    public void setClsBtn(int pos, int size) {
        mClsPosition = pos;
        mWidth = size;
    }

    /**
     * Copies the loaded video's file path, duration, tracking and event maps, deep links and click
     * settings into a Bundle, tagged with positionType and mApiID. It then starts VideoAct for a
     * result, which returns through onActivityResult, and runs the base showView afterwards.
     */
    @Override
    public void showView() {
        DebugLog.LogD(ADAPTERTYPE, "showView");

        Bundle param = new Bundle();
        param.putString("videoPath", mVideoController.getFilePath());
        param.putInt("videoDura", mVideoController.getVideoDura());
        param.putSerializable("videoPgtMap", mVideoController.getPgtMap());
        param.putSerializable("videoEvtMap", mVideoController.getEvtMap());
        param.putString("cadStart", mVideoController.getCadStartFile());
        param.putString("cadEnd", mVideoController.getCadEndFile());
        param.putString("dpUrl", mVideoController.getDeepLink());
        param.putSerializable("dpUrlList", mVideoController.getDeepLinkList());
        param.putInt("urlAtt", mVideoController.getUrlAtt());
        param.putString("urlAtu", mVideoController.getUrlAtu());
        param.putInt("clickPosType", mVideoController.getClickPosType());
        param.putSerializable("trackMap", mVideoController.getTrackMap());
        param.putString("positionType", positionType);
        param.putInt("apiId", mApiID);
        param.putString("dlpkg", mVideoController.getDlPkg());
        param.putInt("keep", mVideoController.getKeepTime());
        param.putBoolean("isOffline", mVideoController.isOffline());
        UserApp.startActivityForResult(ctx, VideoAct.class, false, param);

        super.showView();
    }
}
