/*
 * Builds a one-row native-ad banner as a RelativeLayout, configured through the nested builder,
 * and reports the outcome to a RenderCallback. render picks one of three paths from the builder's
 * render type. The first downloads the media image with Volley and then lays out the banner. The
 * second lays out the banner from views the caller already holds. The third lays out an empty
 * template whose children the caller finds through the res-id getters and fills in. Both layout
 * paths wrap the builder's ad layout in a white root, add a top strip and a 56 dp row below it,
 * size the media slot through getMediaSize, and attach the finished tree to this view only at the
 * end, while setTimeOut raises a flag that the download callback and the layout steps check.
 */
package com.jh.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.ads.utils.DebugPanel;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

/**
 * Holds the builder it was created with and the callback from the latest render call; all content
 * and sizing settings live in the builder, which the download path also writes to.
 */
public class NativeBannerView extends RelativeLayout {

    /**
     * Prefix joined to every message by log().
     */
    private String TAG = "NativeBannerView";

    private Context context;
    /**
     * White wrapper built fresh on each layout pass; it holds the caller's ad layout and becomes
     * this view's only child once the pass finishes.
     */
    private RelativeLayout rootView;


    /**
     * Collects the ad's text, URLs, caller views and media sizing rules; every setter returns the
     * builder so calls chain, and build only wraps it in a view without rendering anything.
     */
    public static class NativeBannerBuilder {

        /**
         * Media layout types read by getMediaSize: UNSPECIFIC scales the main drawable, EXACT uses
         * mediaW by mediaH, DIMENSION fixes one side from mediaW or mediaH, and RATIO derives the
         * other side from ratio. Left unset, the type is 0, so UNSPECIFIC.
         */
        public static final int MEDIA_TYPE_UNSPECIFIC = 0;
        public static final int MEDIA_TYPE_EXACT = 1;
        public static final int MEDIA_TYPE_DIMENSION = 2;
        public static final int MEDIA_TYPE_RATIO = 3;

        /**
         * Which side stays fixed when the other is derived; in the drawable and ratio cases the
         * fixed side is 100 dp for width or 56 dp for height.
         */
        public static final int FIX_W = 1;
        public static final int FIX_H = 2;

        /**
         * Render paths dispatched by render; an unset render type is 0, so DATA_TYPE, which needs
         * a media URL.
         */
        public static  final int DATA_TYPE = 0;
        public static  final int DATA_VIEW_TYPE = 1;
        public static  final int TEMPLATE_VIEW_TYPE = 2;

        private View mediaView;
        /**
         * Width divided by height, read only for MEDIA_TYPE_RATIO; zero or a negative value falls
         * back to wrap-content on both sides.
         */
        private float ratio;
        private View adOptionsView;

        public View getActionView() {
            return actionView;
        }

        public View getTitleView() {
            return titleView;
        }

        public View getDescView() {
            return descView;
        }

        public View getAdOptionsView() {
            return adOptionsView;
        }

        /**
         * Content strings; title, desc and ctaText are shown as empty text when null or empty, and
         * mediaUrl drives the DATA_TYPE download.
         */
        private String mediaUrl;
        private String iconUrl;
        private String title;
        private String desc;
        private String ctaText;

        
        /**
         * Optional caller views for the button, title and description; renderBannerLayout casts
         * each to TextView, so anything set here must be a TextView, and a null one is replaced by
         * a new TextView.
         */
        private View actionView;
        private View titleView;
        private View descView;

        


        public NativeBannerBuilder setDescView(View descView) {
            this.descView = descView;
            return this;
        }


        public ViewGroup getNativeAdLayout() {
            return nativeAdLayout;
        }

        /**
         * Container the whole banner is built into; both layout paths fail when it is null. It is
         * added as a child of a new root, so it must not already have a parent, because Android's
         * addView throws IllegalStateException for such a child.
         */
        private ViewGroup nativeAdLayout;


        /**
         * One of the MEDIA_TYPE_ constants.
         */
        private int mediaLayoutType ;

        
        /**
         * Placed at the right of the top strip in DATA_VIEW_TYPE; the template path ignores it and
         * makes its own icon ImageView.
         */
        private View iconView;

        public View getIconView() {
            return iconView;
        }

        
        /**
         * Source of intrinsic width and height for MEDIA_TYPE_UNSPECIFIC; the download path sets
         * it from the fetched bitmap.
         */
        private Drawable mainDrawable;

        public int getRenderType() {
            return renderType;
        }

        private int renderType;

        public int getFixType() {
            return fixType;
        }

        
        /**
         * Defaults to fixing the width; the download path overrides it with FIX_H.
         */
        private int fixType = FIX_W;


        
        /**
         * Pixel sizes for EXACT, where both must be above zero to be used, and for DIMENSION,
         * where only the fixed side is read.
         */
        private int mediaH;
        private int mediaW;


        public int getMediaLayoutType() {
            return mediaLayoutType;
        }

        public Drawable getMainDrawable() {
            return mainDrawable;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getCtaText() {
            return ctaText;
        }

        public int getMediaH() {
            return mediaH;
        }

        public int getMediaW() {
            return mediaW;
        }

        public View getMediaView() {
            return mediaView;
        }

        public float getRatio() {
            return ratio;
        }

        public NativeBannerBuilder setFixType(int fixType) {
            this.fixType = fixType;
            return this;
        }

        public NativeBannerBuilder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public NativeBannerBuilder setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public NativeBannerBuilder setMediaLayoutType(int mediaLayoutType) {
            this.mediaLayoutType = mediaLayoutType;
            return this;
        }

        public NativeBannerBuilder setMediaView(View mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public NativeBannerBuilder setIconView(View iconView) {
            this.iconView = iconView;
            return this;
        }

        public NativeBannerBuilder setNativeAdLayout(ViewGroup nativeAdLayout) {
            this.nativeAdLayout = nativeAdLayout;
            return this;
        }

        public NativeBannerBuilder setMainDrawable(Drawable mainDrawable) {
            this.mainDrawable = mainDrawable;
            return this;
        }

        public NativeBannerBuilder setMediaH(int mediaH) {
            this.mediaH = mediaH;
            return this;
        }

        public NativeBannerBuilder setMediaW(int mediaW) {
            this.mediaW = mediaW;
            return this;
        }

        public NativeBannerBuilder setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public NativeBannerBuilder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public NativeBannerBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NativeBannerBuilder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public NativeBannerBuilder setCtaText(String ctaText) {
            this.ctaText = ctaText;
            return this;
        }

        public NativeBannerBuilder setTitleView(View titleView) {
            this.titleView = titleView;
            return this;
        }

        public NativeBannerBuilder setActionView(View actionView) {
            this.actionView = actionView;
            return this;
        }
        public NativeBannerBuilder setAdOptionsView(View adOptionsView) {
            this.adOptionsView = adOptionsView;
            return this;
        }


        /**
         * Only creates the view; nothing is laid out until render is called on the result.
         */
        public NativeBannerView build(Context context) {
            return new NativeBannerView(context, this);
        }

    }

    /**
     * Turns the builder's media settings into a layout-param width and height. Any case lacking
     * the values it needs keeps the starting -2 by -2, which is
     * ViewGroup.LayoutParams.WRAP_CONTENT on both sides. For example, EXACT with mediaW 200 and
     * mediaH 0 gives wrap-content, not 200 wide, and an unknown layout type does the same.
     */
    private MediaSize getMediaSize() {
        MediaSize mediaSize = new MediaSize(-2, -2);
        if (builder.getMediaLayoutType() == NativeBannerBuilder.MEDIA_TYPE_EXACT) {
            if (builder.getMediaW() > 0 && builder.getMediaH() > 0) {
                mediaSize = new MediaSize(builder.getMediaW(), builder.getMediaH());
            }

        } else if (builder.getMediaLayoutType() == NativeBannerBuilder.MEDIA_TYPE_UNSPECIFIC) {
            Drawable mainDrawable = builder.getMainDrawable();
            if (mainDrawable != null) {
                mediaSize = getMediaSizeFromDrawable(mainDrawable, builder.getFixType());
            }

        } else if (builder.getMediaLayoutType() == NativeBannerBuilder.MEDIA_TYPE_DIMENSION) {
            // A fix type other than FIX_W or FIX_H leaves both sides wrap-content.
            if (builder.getFixType() == NativeBannerBuilder.FIX_W) {
                mediaSize = new MediaSize(builder.getMediaW(), -2);
            } else if (builder.getFixType() == NativeBannerBuilder.FIX_H) {
                mediaSize = new MediaSize(-2, builder.getMediaH());
            }
        } else if (builder.getMediaLayoutType() == NativeBannerBuilder.MEDIA_TYPE_RATIO) {
            float ratio = builder.getRatio();
            if (ratio > 0) {
                mediaSize = getMediaSizeFromRatio(ratio, builder.getFixType());
            }
        }
        log("getMediaSize  w: " + mediaSize.w + " h: " + mediaSize.h);
        return mediaSize;
    }

    /**
     * Keeps the drawable's aspect ratio while pinning one side, scaling the other with integer
     * math that multiplies before dividing so precision is not lost early. If dip2px turns 56 dp
     * into 168 px and the image is 600 by 400, FIX_H gives h 168 and w 600*168/400 = 252. A fix
     * type other than FIX_W or FIX_H returns 0 by 0.
     */
    private MediaSize getMediaSizeFromDrawable(Drawable mainDrawable, int fixType) {
        int w = 0;
        int h = 0;
        int mainImageW = mainDrawable.getIntrinsicWidth();
        int mainImageH = mainDrawable.getIntrinsicHeight();

        log("mediaView mainImage w: " + mainImageW + " h: " + mainImageH);

        switch (fixType) {
            case NativeBannerBuilder.FIX_W:
                w = CommonUtil.dip2px(context, 100);
                h = mainImageH * w / mainImageW;
                break;
            case NativeBannerBuilder.FIX_H:
                h = CommonUtil.dip2px(context, 56);
                w = mainImageW * h / mainImageH;
                break;
        }
        log("mediaView  w: " + w + " h: " + h);

        return new MediaSize(w, h);
    }

    /**
     * Same pinning as the drawable case, with ratio taken as width over height. If dip2px turns
     * 100 dp into 300 px and ratio is 1.5, FIX_W gives w 300 and h 300/1.5 = 200; the int cast
     * drops any fraction. Other fix types return 0 by 0.
     */
    private MediaSize getMediaSizeFromRatio(float ratio, int fixType) {
        log("mediaView ratio : " + ratio);

        int h = 0;
        int w = 0;
        switch (fixType) {
            case NativeBannerBuilder.FIX_W:
                w = CommonUtil.dip2px(context, 100);
                h = (int) (w / ratio);
                break;
            case NativeBannerBuilder.FIX_H:
                h = CommonUtil.dip2px(context, 56);
                w = (int) (h * ratio);

                break;
        }
        log("mediaView  w: " + w + " h: " + h);
        return new MediaSize(w, h);
    }

    /**
     * Width and height in pixels or layout-param constants such as WRAP_CONTENT, passed straight
     * into RelativeLayout.LayoutParams.
     */
    public static class MediaSize {
        private int w;
        private int h;

        public MediaSize(int w, int h) {
            this.w = w;
            this.h = h;
        }

        public int getH() {
            return h;
        }

        public int getW() {
            return w;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setW(int w) {
            this.w = w;
        }
    }

    /**
     * Shared with the caller; the download path writes media view, layout type, fix type and
     * drawable back into it before laying out.
     */
    private NativeBannerBuilder builder;


    public int getAdchoiceContainerResId() {
        return adchoiceContainerResId;
    }

    public int getAdchoiceViewResId() {
        return adchoiceViewResId;
    }

    public int getIconViewResId() {
        return iconViewResId;
    }

    /**
     * Fixed ids given to views inside the banner so RelativeLayout rules can anchor to them and
     * callers can look them up with findViewById after a template render; they must stay distinct
     * from one another for those rules to resolve.
     */
    private int adchoiceContainerResId = 100;
    /**
     * Only the template path uses this id, on the empty FrameLayout slot at the top left of the
     * strip.
     */
    private int adchoiceViewResId = 101;
    /**
     * Only the template path uses this id, on its 20 dp icon ImageView.
     */
    private int iconViewResId = 102;

    public int getMediaViewResId() {
        return mediaViewResId;
    }

    /**
     * Set on the caller's media view in the data paths and on an empty FrameLayout slot in the
     * template path; title and description sit RIGHT_OF it.
     */
    private final int mediaViewResId = 103;



    public int getActionResId() {
        return actionResId;
    }

    /**
     * Set on the button TextView; in the data paths the title and description sit LEFT_OF it.
     */
    private final int actionResId = 104;

    public int getTitleResId() {
        return titleResId;
    }

    private final int titleResId = 105;


    public int getDescResId() {
        return descResId;
    }

    /**
     * Set only on the template path's description view.
     */
    private final int descResId = 106;

    /**
     * Stores the context used for creating child views and dp conversions; no children are built
     * here.
     */
    public NativeBannerView(Context context, NativeBannerBuilder builder) {
        super(context);
        this.context = context;
        this.builder = builder;
    }

    /**
     * Set by setTimeOut and never cleared, so once timed out this view cannot complete a render.
     */
    private boolean isTimeOut;
    /**
     * Downloads the image at mediaUrl and, on success, turns it into the media view and runs
     * renderBannerLayout; a failed download reports onRenderFail instead. The request is queued on
     * the shared VolleySingleton, so the outcome arrives later through the listeners.
     */
    private void renderDataBanner() {
        mSingleton = VolleySingleton.getInstance(UserApp.curApp());
        String mediaUrl = builder.getMediaUrl();
        // An empty URL is reported as a failure before any request is built.
        if (TextUtils.isEmpty(mediaUrl)) {
            if (onRenderCallback != null) {
                onRenderCallback.onRenderFail("mediaUrl is empty");
                return;
            }
        }
        // A max width and height of 0 ask Volley to decode the bitmap at full size, and RGB_565
        // stores two bytes per pixel with no alpha.
        mMediaRequest =
                new ImageRequest(mediaUrl, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        log("mediaView请求成功");
                        // A response that lands after setTimeOut is dropped, so it neither alters
                        // the builder nor renders.
                        if (isTimeOut) {
                            return;
                        }
                        ImageView imageView = new ImageView(context);
                        // FIT_XY stretches the bitmap to whatever size the layout params give the
                        // view.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageBitmap(bitmap);
                        builder.setMediaView(imageView);
                        // Forces drawable-based sizing with a pinned height, so the media slot is
                        // 56 dp tall, matching the row, and as wide as the image's aspect ratio
                        // gives; any sizing the caller set is overwritten.
                        builder.setMediaLayoutType(NativeBannerBuilder.MEDIA_TYPE_UNSPECIFIC);
                        builder.setFixType(NativeBannerBuilder.FIX_H);
                        // Read back from the ImageView so getMediaSizeFromDrawable sees the
                        // bitmap's intrinsic size.
                        builder.setMainDrawable(imageView.getDrawable());
                        renderBannerLayout();
                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                log("mediaView请求失败");

                                if (onRenderCallback != null) {
                                    onRenderCallback.onRenderFail("mediaView请求失败");
                                }
                            }
                        });



        mSingleton.addToRequestQueue(mMediaRequest);
    }

    private VolleySingleton mSingleton;

    private ImageRequest mIconRequest;

    private ImageRequest mMediaRequest;

    /**
     * Reports the result of render; onRenderSuccess passes this view with the finished banner
     * already added as its only child.
     */
    public interface RenderCallback {
        void onRenderSuccess(NativeBannerView nativeAdView);

        void onRenderFail(String msg);
    }

    private RenderCallback onRenderCallback;

    /**
     * Stores the callback before dispatching, since the download path reports through it later. A
     * render type other than the three constants does nothing and calls neither callback method;
     * calling render again replaces the stored callback.
     */
    public void render(RenderCallback onRenderCallback) {
        int renderType = builder.getRenderType();
        log("render start renderType "+renderType);
        this.onRenderCallback = onRenderCallback;
        switch (renderType) {
        case NativeBannerBuilder.DATA_TYPE:

            renderDataBanner();
            break;
        case NativeBannerBuilder.DATA_VIEW_TYPE:
            renderBannerLayout();
            break;
        case NativeBannerBuilder.TEMPLATE_VIEW_TYPE:
            renderTemplateBannerLayout();
            break;
        }
    }

    /**
     * Builds the banner tree from the builder's content: a top strip holding the optional
     * ad-options and icon views, then a 56 dp row with the media on the left, the call-to-action
     * button on the right, an AD label at the bottom right, and title and description between
     * media and button. The tree is assembled in a new rootView and attached to this view only at
     * the end.
     */
    private void renderBannerLayout() {
        // Needs both the ad layout and the media view; a timed-out view is treated as missing
        // material.
        if (builder.getNativeAdLayout() == null ||builder.getMediaView()==null||isTimeOut) {
            if (onRenderCallback != null) {
                onRenderCallback.onRenderFail("信息流素材缺失，无法渲染");
                return;
            }
        }
        log("renderDataViewBanner getTitle "+builder.getTitle());
        log("renderDataViewBanner getDesc "+builder.getDesc());
        log("renderDataViewBanner getCtaText "+builder.getCtaText());
        log("renderDataViewBanner getTitleView "+builder.getTitleView());
        log("renderDataViewBanner getDescView "+builder.getDescView());
        log("renderDataViewBanner getActionView "+builder.getActionView());
        log("renderDataViewBanner getNativeAdLayout "+builder.getNativeAdLayout());
        log("renderDataViewBanner getMediaView "+builder.getMediaView());



        rootView = new RelativeLayout(context);
        rootView.setBackgroundColor(Color.WHITE);
        ViewGroup nativeAdLayout = builder.getNativeAdLayout();
        RelativeLayout.LayoutParams rootLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The caller's layout sits inside the white root, and every banner view below is added
        // inside it.
        rootView.addView(nativeAdLayout, rootLp);
        RelativeLayout mRoot ;
        // RelativeLayout rules need a RelativeLayout parent, so any other container gets a
        // full-width RelativeLayout added inside it to hold the banner.
        if (nativeAdLayout instanceof RelativeLayout) {
            mRoot = (RelativeLayout) nativeAdLayout;
        } else {
            mRoot = new RelativeLayout(context);
            nativeAdLayout.addView(mRoot, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        RelativeLayout adchoiceContainer = new RelativeLayout(context);

        adchoiceContainer.setId(adchoiceContainerResId);
        RelativeLayout.LayoutParams adchoiceContainerRootLp;
        // With either optional view present the strip wraps its content, with the ad-options view
        // pinned left and the icon right, each with a 5 px edge margin.
        if (builder.getIconView() != null || builder.getAdOptionsView() != null) {
            adchoiceContainerRootLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (builder.getAdOptionsView() != null) {
                RelativeLayout.LayoutParams adOptionsViewLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                adOptionsViewLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                adOptionsViewLp.setMargins(5,0,0,0);
                adchoiceContainer.addView(builder.getAdOptionsView(), adOptionsViewLp);
            }

            if (builder.getIconView() != null) {
                RelativeLayout.LayoutParams iconViewLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                iconViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                iconViewLp.setMargins(0,0, 5, 0);
                adchoiceContainer.addView(builder.getIconView(), iconViewLp);
            }
        } else {
            // With neither view the strip is still added, only 1 px tall, so the banner row keeps
            // its BELOW anchor.
            adchoiceContainerRootLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        }
        adchoiceContainerRootLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mRoot.addView(adchoiceContainer, adchoiceContainerRootLp);

        RelativeLayout bannerRoot = new RelativeLayout(context);
        // The row is 56 dp, the same height that FIX_H pins the media to.
        int h = CommonUtil.dip2px(context, 56);

        RelativeLayout.LayoutParams bannerRootLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
        bannerRootLp.addRule(RelativeLayout.BELOW, adchoiceContainerResId);

        mRoot.addView(bannerRoot, bannerRootLp);
        // These isTimeOut checks stop the pass once setTimeOut is called; the partial tree is
        // never attached to this view and no callback fires.
        if (isTimeOut) {
            return;
        }

        MediaSize mediaSize = getMediaSize();


        RelativeLayout.LayoutParams mediaViewLp = new RelativeLayout.LayoutParams(mediaSize.getW(), mediaSize.getH());
        mediaViewLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mediaViewLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The title and description anchor to this id with RIGHT_OF.
        builder.getMediaView().setId(mediaViewResId);
        if (isTimeOut) {
            return;
        }
        bannerRoot.addView(builder.getMediaView(), mediaViewLp);

        // Black rounded background for the button; the radius of 10 is in pixels.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.BLACK);
        gradientDrawable.setCornerRadius(10);

        TextView actionView;
        if (builder.getActionView() != null) {
            // A caller view that is not a TextView throws ClassCastException here; whichever view
            // is used has its background, text, colors and id overwritten below.
            actionView = (TextView) builder.getActionView();
        } else {
            actionView = new TextView(context);

        }

        actionView.setBackground(gradientDrawable);
        actionView.setGravity(Gravity.CENTER);
        actionView.setText(TextUtils.isEmpty(builder.getCtaText()) ? "" : builder.getCtaText());
        actionView.setTextColor(Color.WHITE);
        actionView.setSingleLine();
        actionView.setEllipsize(TextUtils.TruncateAt.END);
        actionView.setTextSize(10);
        actionView.setId(actionResId);

        // An 80 by 24 dp button, centered vertically on the right with a 5 dp right margin.
        RelativeLayout.LayoutParams actionViewLp = new RelativeLayout.LayoutParams(CommonUtil.dip2px(context, 80), CommonUtil.dip2px(context, 24));
        actionViewLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        actionViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        actionViewLp.setMargins(0, 0, CommonUtil.dip2px(context, 5), 0);
        if (isTimeOut) {
            return;
        }
        bannerRoot.addView(actionView, actionViewLp);


        // Margins and padding on this label are raw pixels, unlike the dp-converted sizes around
        // it.
        TextView adTextView = new TextView(context);
        adTextView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adTextView.setTextColor(Color.rgb(180, 180, 180));
        adTextView.setTextSize(10);
        adTextView.setText("AD");
        adTextView.setPadding(5, 0, 5, 0);
        RelativeLayout.LayoutParams adViewLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        adViewLp.setMargins(0, 0, 5, 5);
        if (isTimeOut) {
            return;
        }
        bannerRoot.addView(adTextView, adViewLp);

        TextView titleView;
        if (builder.getTitleView() != null) {
            titleView = (TextView) builder.getTitleView();
        } else {
            titleView = new TextView(context);
        }
        // The title is pinned to the top of the row and the description to the bottom, both
        // between media (RIGHT_OF) and button (LEFT_OF), single-line with an end ellipsis so long
        // text stays inside that gap.
        titleView.setText(!TextUtils.isEmpty(builder.getTitle()) ? builder.getTitle() : "");
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(14);
        titleView.setTextColor(Color.argb(180,0,0,0));
        titleView.setId(titleResId);
        RelativeLayout.LayoutParams titleViewLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleViewLp.addRule(RelativeLayout.RIGHT_OF, mediaViewResId);
        titleViewLp.addRule(RelativeLayout.LEFT_OF, actionResId);
        titleViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        titleViewLp.setMargins(CommonUtil.dip2px(context, 5), CommonUtil.dip2px(context, 5), CommonUtil.dip2px(context, 5), 0);
        if (isTimeOut) {
            return;
        }
        bannerRoot.addView(titleView, titleViewLp);

        TextView descView;
        if (builder.getDescView() != null) {
            descView = (TextView) builder.getDescView();
        } else {
            descView = new TextView(context);

        }
        descView.setText(!TextUtils.isEmpty(builder.getDesc()) ?  builder.getDesc() : "");
        descView.setSingleLine();
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setTextSize(12);
        descView.setTextColor(Color.argb(120,0,0,0));
        RelativeLayout.LayoutParams descViewLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descViewLp.addRule(RelativeLayout.RIGHT_OF, mediaViewResId);
        descViewLp.addRule(RelativeLayout.LEFT_OF, actionResId);
        descViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        descViewLp.setMargins(CommonUtil.dip2px(context, 5), 0, CommonUtil.dip2px(context, 5), CommonUtil.dip2px(context, 5));
        if (isTimeOut) {
            return;
        }
        bannerRoot.addView(descView, descViewLp);

        // Earlier content is removed only now, so a pass that stops early leaves the previous
        // banner in place.
        removeAllViews();
        RelativeLayout.LayoutParams selfLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        addView(rootView, selfLp);
        if (onRenderCallback != null) {
            onRenderCallback.onRenderSuccess(NativeBannerView.this);
        }
    }

    /**
     * Lays out the same skeleton as renderBannerLayout but with empty placeholders in place of the
     * builder's views and text: an ad-options slot, a media slot, a blank button, a 20 dp icon and
     * blank title and description. Callers fill them after onRenderSuccess by looking them up with
     * the res-id getters. The media view is not required here, though getMediaSize still sizes the
     * media slot from the builder.
     */
    private void renderTemplateBannerLayout() {
        if (builder.getNativeAdLayout() == null||isTimeOut) {
            if (onRenderCallback != null) {
                onRenderCallback.onRenderFail("信息流素材缺失，无法渲染");
                return;
            }
        }

        log("renderDataViewBanner getTitle "+builder.getTitle());
        log("renderDataViewBanner getDesc "+builder.getDesc());
        log("renderDataViewBanner getCtaText "+builder.getCtaText());
        log("renderDataViewBanner getTitleView "+builder.getTitleView());
        log("renderDataViewBanner getDescView "+builder.getDescView());
        log("renderDataViewBanner getActionView "+builder.getActionView());
        log("renderDataViewBanner getNativeAdLayout "+builder.getNativeAdLayout());
        log("renderDataViewBanner getMediaView "+builder.getMediaView());

        rootView = new RelativeLayout(context);
        rootView.setBackgroundColor(Color.WHITE);
        ViewGroup nativeAdLayout = builder.getNativeAdLayout();
        RelativeLayout.LayoutParams rootLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootView.addView(nativeAdLayout, rootLp);

        RelativeLayout mRoot;
        if (nativeAdLayout instanceof RelativeLayout) {
            mRoot = (RelativeLayout) nativeAdLayout;
        } else {
            mRoot = new RelativeLayout(context);
            nativeAdLayout.addView(mRoot, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        RelativeLayout adchoiceContainer = new RelativeLayout(context);

        adchoiceContainer.setId(adchoiceContainerResId);
        RelativeLayout.LayoutParams adchoiceContainerRootLp;

        // Unlike the data path, the strip always wraps its content, since it always holds the
        // ad-options slot.
        adchoiceContainerRootLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adchoiceContainerRootLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        FrameLayout adOptionsViewContainer = new FrameLayout(context);
        adOptionsViewContainer.setId(adchoiceViewResId);

        RelativeLayout.LayoutParams adOptionsViewLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adOptionsViewLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        adOptionsViewLp.setMargins(5, 0, 0, 0);
        adchoiceContainer.addView(adOptionsViewContainer, adOptionsViewLp);

        mRoot.addView(adchoiceContainer, adchoiceContainerRootLp);

        RelativeLayout bannerRoot = new RelativeLayout(context);
        int h = CommonUtil.dip2px(context, 56);

        RelativeLayout.LayoutParams bannerRootLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
        bannerRootLp.addRule(RelativeLayout.BELOW, adchoiceContainerResId);

        mRoot.addView(bannerRoot, bannerRootLp);

        if (isTimeOut){
            return;
        }

        MediaSize mediaSize = getMediaSize();

        RelativeLayout.LayoutParams mediaViewLp = new RelativeLayout.LayoutParams(mediaSize.getW(), mediaSize.getH());
        mediaViewLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mediaViewLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Empty container that stands in for the media view; callers add their own media into it.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setId(mediaViewResId);
        if (isTimeOut) {
            return;
        }
        bannerRoot.addView(frameLayout, mediaViewLp);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.BLACK);
        gradientDrawable.setCornerRadius(10);

        TextView actionView = new TextView(context);
        actionView.setId(actionResId);

        actionView.setBackground(gradientDrawable);
        actionView.setGravity(Gravity.CENTER);
        actionView.setTextColor(Color.WHITE);
        actionView.setSingleLine();
        actionView.setEllipsize(TextUtils.TruncateAt.END);
        actionView.setTextSize(10);

        RelativeLayout.LayoutParams actionViewLp = new RelativeLayout.LayoutParams(CommonUtil.dip2px(context, 80), CommonUtil.dip2px(context, 24));
        actionViewLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        actionViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        actionViewLp.setMargins(0, 0, CommonUtil.dip2px(context, 5), 0);
        if (isTimeOut) {
            return;
        }
        bannerRoot.addView(actionView, actionViewLp);

        TextView adTextView = new TextView(context);
        adTextView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adTextView.setTextColor(Color.rgb(180, 180, 180));
        adTextView.setTextSize(10);
        adTextView.setText("AD");
        adTextView.setPadding(5, 0, 5, 0);
        RelativeLayout.LayoutParams adViewLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        adViewLp.setMargins(0, 0, 5, 5);
        if (isTimeOut) {
            return;
        }
        bannerRoot.addView(adTextView, adViewLp);

        // A 20 dp icon right-aligned with a 100 dp right margin, which clears the 80 dp button and
        // its 5 dp margin; title and description sit LEFT_OF this icon rather than the button.
        RelativeLayout.LayoutParams iconViewLp = new RelativeLayout.LayoutParams(CommonUtil.dip2px(context, 20), CommonUtil.dip2px(context, 20));
        ImageView iconView = new ImageView(context);
        iconView.setId(iconViewResId);
        iconViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        iconViewLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        iconViewLp.setMargins(0,0,CommonUtil.dip2px(context, 100),0);
        bannerRoot.addView(iconView, iconViewLp);

        TextView titleView = new TextView(context);
        titleView.setId(titleResId);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(14);
        titleView.setTextColor(Color.argb(180, 0, 0, 0));
        RelativeLayout.LayoutParams titleViewLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleViewLp.addRule(RelativeLayout.RIGHT_OF, mediaViewResId);
        titleViewLp.addRule(RelativeLayout.LEFT_OF, iconViewResId);
        titleViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        titleViewLp.setMargins(CommonUtil.dip2px(context, 5), CommonUtil.dip2px(context, 5), CommonUtil.dip2px(context, 5), 0);
        if (isTimeOut) {
            return;
        }
        bannerRoot.addView(titleView, titleViewLp);

        // The description gets descResId here, so callers can find it after the template render.
        TextView descView;
        descView = new TextView(context);
        descView.setId(descResId);
        descView.setSingleLine();
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setTextSize(12);
        descView.setTextColor(Color.argb(120, 0, 0, 0));
        RelativeLayout.LayoutParams descViewLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descViewLp.addRule(RelativeLayout.RIGHT_OF, mediaViewResId);
        descViewLp.addRule(RelativeLayout.LEFT_OF, iconViewResId);
        descViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        descViewLp.setMargins(CommonUtil.dip2px(context, 5), 0, CommonUtil.dip2px(context, 5), CommonUtil.dip2px(context, 5));
        if (isTimeOut) {
            return;
        }
        bannerRoot.addView(descView, descViewLp);

        // As in the data path, the tree replaces this view's content only after every step has
        // run.
        removeAllViews();
        RelativeLayout.LayoutParams selfLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        addView(rootView, selfLp);
        if (onRenderCallback != null) {
            onRenderCallback.onRenderSuccess(NativeBannerView.this);
        }

    }

    /**
     * All messages go through DebugPanel with the TAG prefix.
     */
    private void log(String msg) {
        DebugPanel.LogDByDebug(TAG+"-" + msg);
    }

    /**
     * Marks this view as timed out. A later layout pass then reports onRenderFail at its first
     * check, a pass already under way stops at its next check without attaching or reporting, and
     * a download that completes afterwards is ignored.
     */
    public void setTimeOut() {
        this.isTimeOut = true;
    }
}
