/*
 * Turns a won bid result into a banner-sized ad and reports its life to an AdListener2. loadAd2
 * passes the result to the UI thread, where the media bean decides between rendering HTML markup
 * in a WebView and downloading an image through Volley. Either way the creative ends up in
 * adLayout and onAdLoaded fires. showAd2 moves adLayout into the container given by attachView and
 * fires impression trackers. Clicks, whether on the image or from WebView navigation, open a view
 * intent and fire click trackers. Two pending flags limit impression pings to once per load and
 * click pings to once per show, and destroyAd detaches the view and cancels the image download.
 */
package adsdk.bidding.platform.ads.smaato.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.ads.utils.DebugPanel;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.partials.FacebookNetworkBridge;
import com.safedk.android.utils.Logger;

import ads.bidding.kit.remote.RemoteBid;
import adsdk.bidding.platform.ads.common.AdListener2;
import adsdk.bidding.platform.ads.common.BidAdController;
import ad.config.model.BidPlatformConfig;

public class SmaatoAdController extends BidAdController {

    /**
     * Must be an Activity: loadAd2, destroyAd and showAd2 cast it to post their work to the UI
     * thread.
     */
    private Context context;

    // 平台控制信息
    private BidPlatformConfig bidConfig;

    // 监听器
    private AdListener2 listener;

    /**
     * Holds the rendered creative between load and show; it is rebuilt on each load and set to
     * null by destroyAd.
     */
    private RelativeLayout adLayout;

    /**
     * Armed by onShown and cleared when click trackers fire. A click before the ad is shown pings
     * no click trackers, and repeated clicks ping them only once.
     */
    private boolean clickPending;
    /**
     * Armed when a creative is built and cleared on the first show, so showing the same load twice
     * pings impression trackers only once.
     */
    private boolean impressionPending;

    /**
     * Slot supplied by attachView; while it is null, showAd2 and destroyAd leave the view tree
     * alone.
     */
    private ViewGroup container;

    /**
     * Assigned in handleBidResponse and dropped in destroyAd; pingUrl and loadImageAd enqueue
     * their requests through it.
     */
    private VolleySingleton volleyQueue;

    // 广告信息
    private BidMediaBean mediaBean;

    /**
     * Kept so destroyAd can cancel an image download that is still in flight.
     */
    private ImageRequest imageRequest;

    public SmaatoAdController(Context context, BidPlatformConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    /**
     * Each impression tracker URL gets one GET ping. The flag is cleared first, so the loop runs
     * only once per armed load.
     */
    private void fireImpressionTrackers() {
        if (impressionPending) {
            impressionPending = false;
            String[] trackers = mediaBean.getImpressiontrackers();
            int count = trackers.length;

            for (int i = 0; i < count; ++i) {
                String url = trackers[i];
                this.pingUrl(url);
            }

        }
    }

    /**
     * Same pattern as fireImpressionTrackers, but for click tracker URLs and guarded by
     * clickPending.
     */
    private void fireClickTrackers() {
        if (clickPending) {
            clickPending = false;
            String[] trackers = mediaBean.getClicktrackers();
            int count = trackers.length;

            for (int i = 0; i < count; ++i) {
                String url = trackers[i];
                this.pingUrl(url);
            }

        }
    }

    private void logEvent(String inf) {
        String logName = "------Smaato Banner ";
        String dataInf = "";
        dataInf += bidConfig.platformId;
        logName = dataInf + logName;
        DebugPanel.LogDByDebug(logName + "-" + inf);
    }

    /**
     * The listener hears onAdShow before the trackers fire; arming clickPending here is what lets
     * later clicks be reported.
     */
    private void onShown() {
        if (listener != null) {
            listener.onAdShow();
        }
        clickPending = true;
        fireImpressionTrackers();
    }

    /**
     * Sends a GET through the shared Volley queue. The response body is only logged, and a failure
     * is logged without a retry.
     */
    private void pingUrl(String url) {
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 在这里处理服务器响应
                logEvent(" onResponse ");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // 在这里处理错误信息
                logEvent(" onErrorResponse " + error);
            }
        });

        volleyQueue.addToRequestQueue(request);
    }

    private void loadImageAd(){
        String imgUrl = mediaBean.getImgUrl();
        // An empty image URL reports onAdLoadFailed without making any network call.
        if(TextUtils.isEmpty(imgUrl)){
            if(listener != null) {
                listener.onAdLoadFailed();
            }
            return;
        }
        // Width and height limits of 0 tell Volley not to downscale. RGB_565 decodes at 2 bytes
        // per pixel, so a 640 by 100 image takes 128,000 bytes.
        imageRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // onAdLoaded waits until showImageAd has a decoded bitmap; a null bitmap counts as
                // a load failure.
                if (bitmap != null) {
                    logEvent(" onResponse \u8bf7\u6c42\u56fe\u7247\u6210\u529f");
                    showImageAd(bitmap, mediaBean);
                } else {
                    logEvent(" onResponse \u8bf7\u6c42\u56fe\u7247\u9519\u8bef");
                    if (listener != null) {
                        listener.onAdLoadFailed();
                    }
                }
            }
        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logEvent(" onResponse \u8bf7\u6c42\u56fe\u7247\u9519\u8bef");
                if (listener != null) {
                    listener.onAdLoadFailed();
                }
            }
        });
        volleyQueue.addToRequestQueue(imageRequest);
    }


    /**
     * The bid result must be a RemoteBid, or the cast throws. Only media types 1 and 2 start a
     * load, and a missing media bean reports onAdLoadFailed.
     */
    private void handleBidResponse(com.facebook.biddingkit.gen.BidResult bidResponse) {
        BidMediaBean mediaBean = ((RemoteBid) bidResponse).getMedia();
        if (mediaBean != null) {
            this.mediaBean = mediaBean;
            // The shared queue is fetched here, before either loader needs it for pings or for the
            // image download.
            volleyQueue = VolleySingleton.getInstance(UserApp.curApp());
            switch (this.mediaBean.getMediaType()) {
                case 1:
                    //HTML
                    loadHtmlAd();
                    break;
                case 2:
                    //网络图片
                    loadImageAd();
                    break;
            }
        } else {
            if (listener != null) {
                listener.onAdLoadFailed();
            }
        }
    }

    private void loadHtmlAd() {
        final String cacheStr = mediaBean.getMediaContent();
        // Empty markup reports onAdLoadFailed before any WebView is created.
        if (TextUtils.isEmpty(cacheStr)) {
            if (listener != null) {
                listener.onAdLoadFailed();
            }
            return;
        }

        @SuppressLint({"SetJavaScriptEnabled"})
        WebView webView = new WebView(context);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webview_setting = webView.getSettings();
        // These settings let the markup run scripts, use DOM storage, load http resources from an
        // https page and start media without a user tap. LOAD_NO_CACHE makes the WebView skip its
        // HTTP cache.
        webview_setting.setJavaScriptEnabled(true);
        webview_setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview_setting.setDefaultTextEncodingName("utf-8");
        webview_setting.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview_setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview_setting.setLoadsImagesAutomatically(true);
        webview_setting.setBlockNetworkImage(false);
        webview_setting.setLoadWithOverviewMode(true);
        webview_setting.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webview_setting.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview_setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        } else {
            webview_setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Every navigation the page starts counts as a click: openUrl reports onAdClick and
            // fires the click trackers for it.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("Facebook|SafeDK: Execution> LzE/GtyQM/vnJxy/msvey/zE/vnJxy/vnJxy$vnJxy;->shouldOverrideUrlLoading(Landroid/webkit/WebView;Ljava/lang/String;)Z");
                logEvent(" shouldOverrideUrlLoading Url " + url);
                if (!TextUtils.isEmpty(url)) {
                    Uri parse = Uri.parse(url);
                    openUrl(parse);
                }
                // 所有跳转都由 openUrl 处理，WebView 本身不加载
                CreativeInfoManager.onOverrideUrlLoading("com.facebook", view, url, true);
                return true;
            }
            // Only logs; calling super keeps the WebViewClient default, which cancels the load of
            // the failing resource.
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                logEvent("onReceivedSslError " + error.toString());
                super.onReceivedSslError(view, handler, error);
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                CreativeInfoManager.onResourceLoaded("com.facebook", view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.d("Facebook|SafeDK: Execution> LzE/GtyQM/vnJxy/msvey/zE/vnJxy/vnJxy$vnJxy;->onPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
                CreativeInfoManager.onWebViewPageFinished("com.facebook", view, url);
                super.onPageFinished(view, url);
            }

            // Both intercept overloads return the default response after passing it through
            // CreativeInfoManager; this one serves API 21 and up, and the next one serves older
            // devices.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return CreativeInfoManager.onWebViewResponseWithHeaders("com.facebook", view, request, super.shouldInterceptRequest(view, request));
            }

            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return CreativeInfoManager.onWebViewResponse("com.facebook", view, url, super.shouldInterceptRequest(view, url));
            }


        });

        adLayout = new RelativeLayout(context);
        // The same 320 by 50 frame, sized through dip2px, is used for image ads, so both kinds
        // share showAd2's layout.
        RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(context, 320), CommonUtil.dip2px(context, 50));
        adLayout.addView(webView, adLayoutParams);

        // A null base URL loads the markup as data. onAdLoaded fires right after this call, before
        // the page has finished, unlike on the image path.
        FacebookNetworkBridge.webviewLoadDataWithBaseURL(webView,null, cacheStr, "text/html", "utf-8", null);

        impressionPending = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * The click handler reads the ctaUrl of the bean passed in; an empty ctaUrl makes the tap do
     * nothing and reports no click.
     */
    private void showImageAd(Bitmap bitmap, final BidMediaBean mediaBean) {
        adLayout = new RelativeLayout(context);

        ImageView imageView = new ImageView(context);
        //绑定监听事件
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent(" onAdClicked ");
                String openUrl = mediaBean.getCtaUrl();
                if (!TextUtils.isEmpty(openUrl)) {
                    Uri mUri = Uri.parse(openUrl);
                    openUrl(mUri);
                }
            }
        });

        imageView.setImageBitmap(bitmap);

        RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(context, 320), CommonUtil.dip2px(context, 50));
        adLayout.addView(imageView, adLayoutParams);
        impressionPending = true;

        if(listener != null){
            listener.onAdLoaded();
        }
    }

    private void openUrl(Uri uri) {
        // If starting the view intent throws, the catch swallows the exception, so neither
        // onAdClick nor the click trackers fire for that tap.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivityWithBrandSafety(context, i);
            if (listener != null) {
                listener.onAdClick();
            }

            fireClickTrackers();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setListener2(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd2(com.facebook.biddingkit.gen.BidResult bidResponse) {
        logEvent(" loadAd ");
        // onAdRequest fires synchronously on the caller's thread, before the bid is handled.
        if(listener != null){
            listener.onAdRequest();
        }

        // Requires adIdVals to hold at least two comma-separated parts, or indexing [1] throws.
        // runOnUiThread then runs handleBidResponse at once when already on the UI thread, and
        // queues it otherwise.
        String adSpaceId = bidConfig.adIdVals.split(",")[1];
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleBidResponse(bidResponse);
            }
        });
    }

    @Override
    public void attachView(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void destroyAd() {
        // The cleanup runs on the UI thread: the creative leaves the container, the queue
        // reference is dropped, and a pending image request is cancelled so Volley delivers none
        // of its callbacks.
        logEvent(" freeAd");

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (adLayout != null) {

                    if (container != null) {
                        container.removeView(adLayout);
                    }
                    adLayout = null;
                }

                if (volleyQueue != null) {
                    volleyQueue = null;
                }

                if (imageRequest != null) {
                    imageRequest.cancel();
                    imageRequest = null;
                }
            }
        });
    }

    @Override
    public void showAd2() {
        // Clears every view in the container even when no creative is ready; the ad is added and
        // onShown runs only when adLayout is set.
        logEvent(" showAdView ");

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (container != null) {
                    container.removeAllViews();

                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(UserApp.curApp(), 50));
                    // -1 equals RelativeLayout.TRUE, so the wrap-content by 50 dp frame is
                    // centered in the container.
                    rl.addRule(RelativeLayout.CENTER_IN_PARENT, -1);


                    if (adLayout != null) {
                        adLayout.setLayoutParams(rl);
                        container.addView(adLayout);
                        onShown();
                    }
                }
            }
        });
    }

    // 启动 Activity 前先交给 SafeDK 记录广告点击
    public static void startActivityWithBrandSafety(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns before the click is recorded or any activity starts.
        if (intent == null) {
            return;
        }
        // The click is recorded under the same package tag the WebView hooks use, and only then
        // does the activity start.
        BrandSafetyUtils.detectAdClick(intent, "com.facebook");
        context.startActivity(intent);
    }

}
