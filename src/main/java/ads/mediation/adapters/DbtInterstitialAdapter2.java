/*
 * Serves a video interstitial through the in-house API ad layer, with InterstitialAdapter as the
 * ad view. startRequestAd normalizes the platform id and takes an app id and a placement from the
 * config. On the UI thread it then creates the InterstitialAdapter with viewListener, sizes its
 * close button and starts loading. viewListener turns the view's callbacks into the base class's
 * notifications and event reports. startShowAd lays the loaded view over the activity content
 * before calling show. The context is cast to Activity throughout, so it must be one.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ads.utils.DebugPanel;
import com.weltaria.common.UserApp;
import com.weltaria.common.net.NetworkUtils;
import com.weltaria.common.utils.CommonUtil;
import com.self.api.utils.DbtEventReporter;
import com.self.api.utils.VideoAdListener;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;
import ads.selfapi.core.manager.ApiAdsManager;
import ads.selfapi.core.adapters.InterstitialAdapter;

/**
 * 视频插屏
 */
public class DbtInterstitialAdapter2 extends AbstractExtendedAdBase {

    public static final int ADPLAT_ID = 0;
    /**
     * startRequestAd reassigns this to prefix the platform id, so log lines written before the
     * first request use this default.
     */
    private String TAG = "DBTApi Video Inters";

    /**
     * A successful receive sets this; a new request or onFinishClearCache clears it. onClosedAd
     * only reports a close while it is true.
     */
    private boolean isloaded = false;
    private long time;
    private InterstitialAdapter instertitial = null;
    private int mApiId;
    private String mLocaionId;
    public static final boolean IS_DBT_API = true;
    public static final boolean IS_VIDEO_INTERS = true;

    public DbtInterstitialAdapter2(Context context, InterstitialConfig adsConfig, PlatDistribConfig adPlatConfig, InterstitialEventListener listener) {
        super(context, adsConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        // Load state comes from the view itself, not from isloaded.
        if (instertitial != null) {
            return instertitial.isLoadAds();
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log(" onActivityResult");
        if (instertitial != null && data != null) {
            instertitial.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {

        TAG = adPlatConfig.platId + "---DBTApi Video Inters---";
        log("广告开始");

        if (!NetworkUtils.getInstance().isNetworkAvailable(ctx)) {
            return false;
        }
        time = System.currentTimeMillis();
        isloaded = false;
        int platId = adPlatConfig.platId;
        // Integer division drops the last two digits, e.g. 52801 / 100 gives 528. The checks below
        // and DbtApiIds then use that value.
        if (platId > 10000) {
            platId = platId / 100;
        }
        String[] idvals = adPlatConfig.adIdVals.split(",");

        String appid, pid;

        // 521 ignores the configured values and uses "1" for both the app id and the placement.
        if (521 == platId) {
            idvals = new String[]{"1", "1"};
        }

        if (523 == platId) {
            return false;
        }
        // For 528 and 532 the first configured value becomes the placement and the app id is fixed
        // to "1"; e.g. "777" gives appid "1" and pid "777".
        if (528 == platId || 532 == platId) {
            idvals = new String[]{"1", idvals[0]};
        }

        if (idvals.length < 2) {
            return false;
        }
        appid = idvals[0];
        pid = idvals[1];
        log("appid : " + appid);
        log("pid : " + pid);

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The second element of the returned array is the api id passed to InterstitialAdapter and
        // to every event report.
        int[] apiIds = DbtApiIds.getDbtApiIds(platId);
        final int apiId = apiIds[1];
        log("apiId : " + apiId);
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Api id 21 also needs ApiAdsManager initialized before the view is created.
                if (apiId == 21) {
                    ApiAdsManager.getInstance().initSDK(ctx);
                }
                mApiId = apiId;
                mLocaionId = pid;
                instertitial = new InterstitialAdapter(ctx, apiId, appid, pid, viewListener);
                if (instertitial != null) {
                    instertitial.setRotate(false);
                }

                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

                wm.getDefaultDisplay().getMetrics(displayMetrics);
                float scale = displayMetrics.density;

                String size = adPlatConfig.clsbtnSize;
                log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
                // The close button is configured only when a nonzero position is given and a size
                // string exists. Only the width, the first value, is used.
                if (adPlatConfig.clsbtnPosition != 0 && size != null) {

                    String[] widthAndheight = size.split(",");
                    int width = 0;
                    double tempWidth = 0;
                    try {
                        tempWidth = Double.parseDouble(widthAndheight[0]);
                        if (tempWidth != 0) {
                            // Converts dp to pixels with rounding; e.g. "30,40" at density 2.0
                            // gives 30*2+0.5 = 60.5, cast to 60. A zero or unparsable width stays
                            // 0.
                            width = (int) (tempWidth * scale + 0.5f);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        log(" parseDouble failed" + e);
                    }
                    log(" width : " + width + "  adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);

                    if (instertitial != null) {
                        instertitial.setClsBtn(adPlatConfig.clsbtnPosition, width);
                    }
                }

                if (instertitial != null) {
                    instertitial.load();
                }
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        if (instertitial != null) {
            if (ctx != null) {
                if (!((Activity) ctx).isFinishing()) {
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A view that already has a parent is on screen, so a repeated show
                            // returns instead of adding it again, which addContentView would
                            // reject.
                            ViewGroup parent = (ViewGroup) instertitial.getParent();
                            if (parent != null){
                                return;
                            }

                            DbtEventReporter.getInstance()
                                    .reportEvent(DbtEventReporter.api_ad_adapter_start_show,
                                            "itst", mApiId, mLocaionId);

                            ((Activity) ctx).addContentView(instertitial,
                                    new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                            instertitial.show();
                        }
                    });
                }
            }
        }
    }

    private boolean checkImeiFail() {
        return !CommonUtil.checkIMEI(UserApp.getIMEI());
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(TAG + msg);
    }

    VideoAdListener viewListener = new VideoAdListener() {
        @Override
        public void onClosedAd(View view) {
            log("onClosedAd isloaded : " + isloaded);
            // A close is reported only for an ad that actually loaded and only while the activity
            // is alive.
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                if (isloaded == true) {
                    log("关闭  ");
                    notifyCloseAd();
                }
            }
        }

        @Override
        public void onRecieveSuccess(View adView) {
            // Results that arrive once isTimeOut is set, or after the activity finishes, are
            // ignored, so a late response reports neither success nor the reporter event.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log("请求成功  " + (System.currentTimeMillis() - time));
                isloaded = true;
                notifyRequestAdSuccess();
                DbtEventReporter.getInstance()
                        .reportEvent(DbtEventReporter.api_ad_adapter_success,
                                "itst", mApiId, mLocaionId);
            }
        }

        @Override
        public void onDisplayed(View adView) {
            log("展示成功  ");
            // Display is reported without the activity check that the receive callbacks use.
            notifyShowAd();
            DbtEventReporter.getInstance()
                    .reportEvent(DbtEventReporter.api_ad_adapter_show,
                            "itst", mApiId, mLocaionId);
        }


        @Override
        public void onRecieveFailed(View adView, String error) {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log("请求失败 " + error);
                notifyRequestAdFail(error);
            }
        }

        @Override
        public void onSpreadPrepareClosed() {
            log("SpreadPrepareClosed");
        }

        @Override
        public void onClicked(View view) {
            log("点击  ");
            notifyClickAd();
        }

        @Override
        public void onCompleted(View view) {

        }

    };
}
