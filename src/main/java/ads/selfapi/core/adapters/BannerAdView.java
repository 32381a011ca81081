/*
 * Builds a banner ad inside rootView and chooses among image, icon-plus-text, text-only, GIF and
 * HTML layouts. addImages places the bitmap at the size from ImageUtils.getBannerSize, but on a
 * portrait screen a banner no wider than half the screen is switched to type "img_txt" and handed
 * to doImageTxt. doImageTxt with no bitmap fetches the icon URL through Volley; success goes to
 * addIcon, while an error or a null bitmap falls back to doTxt. addIcon and doTxt both end in
 * addText, which picks a one- or two-line text layout and reports RequestSuccess, or RequestFail
 * when title and text are both empty.
 */
package ads.selfapi.core.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.self.api.base.BaseView;
import com.self.api.utils.ApiLog;
import com.self.api.utils.DeviceUtils;
import com.self.api.utils.ImageUtils;
import com.self.api.utils.Size;
import com.self.api.utils.VideoAdListener;

public class BannerAdView extends BaseView {

    private static final String ADAPTERTYPE = "ban";
    /**
     * Starts false, so getCloseButtomType reports a hidden close button until showClose(true) is
     * called.
     */
    private boolean showClose = false;

    public BannerAdView(Context context, int api_id, String sdk_ad_type, String locationId, VideoAdListener listener) {
        super(context, ADAPTERTYPE, api_id, sdk_ad_type, locationId,listener);
    }

    /**
     * Adds one bold TextView of at most two ellipsized lines, centred vertically. With an anchor
     * view it sits to the right of that view's id; with null it clears rootView first, because
     * there is no icon to keep.
     */
    private void setTextOnlyOneLine(View view, String title) {
        TextView titleView = new TextView(ctx);
        titleView.setText(title);
        titleView.setTextSize(16f);
        titleView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(2);
        titleView.setTextColor(Color.parseColor("#333333"));
        // -1 means "no anchor". An anchor view without an id returns View.NO_ID, which is also -1,
        // so no RIGHT_OF rule is added for it either.
        int param_id = -1;
        if (view != null) {
            param_id = view.getId();
        } else {
            rootView.removeAllViews();
        }
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        if (param_id != -1) {
            logoParams.addRule(RIGHT_OF, param_id);
        }
        logoParams.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
        logoParams.setMargins(15, 2, 0, 0);
        rootView.addView(titleView, logoParams);
    }

    /**
     * Stacks a single-line bold title pinned to the top and a single-line smaller body pinned to
     * the bottom, both right of the anchor when one is given. As in the one-line layout, a null
     * anchor clears rootView first.
     */
    private void setTextTwoLine(View view, String title, String content) {
        TextView titleView = new TextView(ctx);
        titleView.setText(title);
        titleView.setTextSize(16f);
        titleView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setTextColor(Color.parseColor("#333333"));

        TextView txtView = new TextView(ctx);
        txtView.setTextSize(12f);
        txtView.setText((content == null || content.length() == 0) ? title : content);
        txtView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        txtView.setEllipsize(TextUtils.TruncateAt.END);
        txtView.setSingleLine();
        txtView.setTextColor(Color.parseColor("#333333"));

        int param_id = -1;
        if (view != null) {
            param_id = view.getId();
        } else {
            rootView.removeAllViews();
        }
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        if (param_id != -1) {
            logoParams.addRule(RIGHT_OF, param_id);
        }
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        logoParams.setMargins(15, 2, 0, 0);
        RelativeLayout.LayoutParams logoParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        if (param_id != -1) {
            logoParams2.addRule(RIGHT_OF, param_id);
        }
        logoParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        logoParams2.setMargins(15, 0, 0, 2);
        // Both views share the same anchor rule, so only the vertical alignment rules keep the
        // title and the body from overlapping.
        rootView.addView(titleView, logoParams);
        rootView.addView(txtView, logoParams2);

    }

    /**
     * Shrinks the icon through ImageUtils.resizeImage with 100, then converts its pixel width and
     * height via changeDensity to size the ImageView at the left edge. The text is laid out
     * against this view afterwards.
     */
    @Override
    protected void addIcon(Bitmap iconBitmap) {
        iconBitmap = ImageUtils.resizeImage(ctx, iconBitmap, 100);
        int width = iconBitmap.getWidth();
        int height = iconBitmap.getHeight();
        ApiLog.LogD(ADAPTERTYPE, "图文广告获取成功,开始填充图文广告");
        LayoutParams logoParams = new LayoutParams(DeviceUtils.changeDensity(ctx, width),
                DeviceUtils.changeDensity(ctx, height));
        logoParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        logoParams.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        logoParams.setMargins(10, 0, 0, 0);
        ImageView iconImageView = new ImageView(ctx);
        iconImageView.setImageBitmap(iconBitmap);
        iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Id 100 is what the text layouts read through getId() for their RIGHT_OF rule, so the
        // icon must keep a fixed id.
        iconImageView.setId(100);
        iconImageView.setPadding(0, 0, 0, 0);
        rootView.addView(iconImageView, logoParams);

        // Runs only after the icon has been added, so the RIGHT_OF rule refers to a view already
        // in rootView.
        addText(iconImageView, data.getTitle(), data.getText());
        rootView.setOnTouchListener(onTouchListener);
    }

    @Override
    protected void addImages(Bitmap bitmap) {

        // ctx must be an Activity here, because the cast would throw for any other Context. The
        // view is not touched once the Activity is finishing.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        rootView.removeAllViews();

        //适配横竖屏
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Size size = ImageUtils.getBannerSize(ctx, width, height);
        // Checks for a portrait screen and a computed banner width of at most half the screen
        // width. Example: on a 1080x1920 screen, a size.width of 500 is at most 540, so the ad
        // goes to image-text; a width of 600 stays a banner.
        if (DeviceUtils.getDeviceSceenWidth(ctx) < DeviceUtils.getDeviceSceenHeight(ctx) && size.width <= DeviceUtils.getDeviceSceenWidth(ctx) / 2) {
            ApiLog.LogD(ADAPTERTYPE, String.format("当前Banner图片宽高:(%d, %d), 不适合作为Banenr, 转为图文广告处理。", width, height));
            // The type change comes before doImageTxt(null), which then loads the icon URL rather
            // than reusing this bitmap.
            data.setAdType("img_txt");
            doImageTxt(null);
            return;
        }

        ApiLog.LogD(ADAPTERTYPE, "图片广告获取成功,开始填充图片广告");

        LayoutParams logoParams = new LayoutParams(size.width, size.height);
        logoParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);//居中
        logoParams.setMargins(0, 0, 0, 0);
        ImageView bmpImageView = new ImageView(ctx);
        bmpImageView.setImageBitmap(bitmap);
        bmpImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        bmpImageView.setId(100);
        bmpImageView.setPadding(0, 0, 0, 0);
        rootView.addView(bmpImageView, logoParams);
        // The logo is added only when getDbtApiResponse() is false.
        if (!data.getDbtApiResponse()) {
            addLogo(bmpImageView);
        }
        addAdsFont();
        addCloseButton(bmpImageView);
        bmpImageView.setOnTouchListener(onTouchListener);
        // Hands control back to BaseView's addImages with null, only after the whole image view
        // tree has been built.
        super.addImages(null);
    }

    @Override
    protected void addRootView(RelativeLayout relativeLayout) {
        // A View can have only one parent, and addView would throw if rootView were still attached
        // elsewhere, so it is detached first. The relativeLayout argument is not used.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Full width and a fixed height of 100 passed through changeDensity, the same height used
        // by getHtmlLayoutParams.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.changeDensity(ctx, 100));
        this.addView(rootView, params);
    }

    @Override
    protected void addText(View iconView, String title, String content) {
        // Both strings empty is the only failure. When exactly one is non-empty it goes to the
        // one-line layout. Only when both are non-empty does the two-line layout run.
        if ((title == null || title.length() == 0) && (content == null || content.length() == 0)) {
            setAdStatus(AdStatus.RequestFail, "文本(图文)广告请求错误,文本内容为空");
            return;
        }
        if ((title != null && title.length() > 0) && (content == null || content.length() == 0)) {
            setTextOnlyOneLine(iconView, title);
        } else if ((title == null || title.length() == 0) && (content != null && content.length() > 0)) {
            setTextOnlyOneLine(iconView, content);
        } else {
            setTextTwoLine(iconView, title, content);
        }
        // The null arguments give logo and close button no anchor view, unlike addImages, which
        // anchors them to the image.
        addLogo(null);
        addAdsFont();
        addCloseButton(null);
        rootView.setBackgroundColor(Color.WHITE);
        // Success is reported only after all child views are in place.
        setAdStatus(AdStatus.RequestSuccess);
    }

    @Override
    protected void doImageTxt(Bitmap bitmap) {

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        rootView.removeAllViews();
        ApiLog.LogD(ADAPTERTYPE, "开始处理图文广告");
        if (bitmap == null) {
            String imgUrl = data.getIconUrl();
            ApiLog.LogD(ADAPTERTYPE, "图文广告URL:" + imgUrl);
            // Passing 0 for max width and height tells Volley not to downscale. RGB_565 halves the
            // memory per pixel compared with ARGB_8888. The result arrives in doIconSuccess or
            // doIconFail.
            ImageRequest imageRequest = new ImageRequest(imgUrl, doIconSuccess, 0, 0,
                    ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, doIconFail);
            volleySingleton.addToRequestQueue(imageRequest);
        } else {
            addIcon(bitmap);
        }
    }

    /**
     * Passes a null anchor, so the text layout clears rootView and places the text without an
     * icon.
     */
    @Override
    protected void doTxt() {
        ApiLog.LogD(ADAPTERTYPE, "开始处理文本广告");
        addText(null, data.getTitle(), data.getText());
        rootView.setOnTouchListener(onTouchListener);
    }

    @Override
    protected CloseButtomType getCloseButtomType() {
        // Driven only by the showClose flag set through showClose(boolean).
        if (!showClose) {
            return CloseButtomType.CLOSEBUTTONTYPE_HIDDEN;
        } else {
            return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
        }
    }

    @Override
    protected LayoutParams getGifParams(byte[] gifData) {
        // Decodes the bytes only to read their width and height for sizing. Returns null when the
        // bytes do not decode as a bitmap.
        Bitmap gifBitmap = BitmapFactory.decodeByteArray(gifData, 0, gifData.length);
        if (gifBitmap == null) {
            return null;
        }
        int width = gifBitmap.getWidth();
        int height = gifBitmap.getHeight();
        ApiLog.LogD(ADAPTERTYPE, "width : " + width + " height : " + height);
        Size size = ImageUtils.getBannerSize(ctx, width, height);
        LayoutParams gifParams = new LayoutParams(size.width, size.height);
        gifParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);//居中
        gifParams.setMargins(0, 0, 0, 0);
        return gifParams;
    }


    @Override
    protected LayoutParams getHtmlLayoutParams() {
        int sWidth = DeviceUtils.getDeviceSceenWidth(ctx);
        int sHeight = DeviceUtils.getDeviceSceenHeight(ctx);
        // In landscape the width is capped at 720 converted by changeDensity; in portrait the full
        // screen width is used.
        if(sWidth > sHeight){
            sWidth = DeviceUtils.changeDensity(ctx,720);
        }
        LayoutParams params = new LayoutParams(sWidth, DeviceUtils.changeDensity(ctx,100));
        params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);//居中
        params.setMargins(0, 0, 0, 0);
        ApiLog.LogD(ADAPTERTYPE,"html webview size:"+sWidth+"-"+100);
        return params;
    }

    public void showClose(boolean show) {
        showClose = show;
    }

    /**
     * Shares the Activity guard with doIconFail so no view is built after the Activity starts
     * finishing. A null bitmap takes the same text-only fallback as a request error.
     */
    private Response.Listener<Bitmap> doIconSuccess = new Response.Listener<Bitmap>() {

        @Override
        public void onResponse(Bitmap response) {

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            if (response == null) {
                ApiLog.LogW(ADAPTERTYPE, "图文广告bitmap为空,转为文字广告处理.");
                doTxt();
                return;
            }
            addIcon(response);
        }
    };

    /**
     * Any Volley error drops the icon and shows the ad as text only.
     */
    private Response.ErrorListener doIconFail = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            ApiLog.LogW(ADAPTERTYPE, "图文广告bitmap为空,转为文字广告处理.请求错误:" + error.getMessage());
            doTxt();
        }
    };

}
