/*
 * Wraps a self-built interstitial view as a mediation adapter. startRequestAd parses the
 * configured id string into an app key and a placement id and resolves an api id. On the UI thread
 * it then builds the view, sizes its close button and starts loading. Load and display events come
 * back through dbtListener, which forwards them to the base-class notify methods and records
 * success in isloaded. startShowAd attaches the view full-screen to the activity content, and
 * onFinishClearCache destroys it. mApiId and mLocaionId label every reported event.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ads.utils.DebugPanel;
import com.self.api.utils.DbtEventReporter;
import com.self.api.utils.VideoAdListener;

import ads.listener.InterstitialEventListener;
import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;

public class DbtInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * Replaced in startRequestAd with a prefix built from the plat id, so only log lines written
     * before the first request use this default.
     */
    private String TAG = "DBTApi Inters ";
    private ads.selfapi.core.adapters.InterstitialAdapter instertitial;
    /**
     * Set only by onRecieveSuccess and cleared on each new request and on cache clear; it gates
     * onClosedAd, while isLoaded() asks the view instead.
     */
    private boolean isloaded = false;
    public final static boolean IS_DBT_API = true;
    public static final int ADPLAT_ID = 0;

    /**
     * Both are assigned on the UI thread when the view is built and passed to every event report
     * as labels.
     */
    private int mApiId;
    private String mLocaionId;

    public DbtInterstitialAdapter(Context context, InterstitialConfig adsConfig, PlatDistribConfig cfg, InterstitialEventListener adsListener) {
        super(context, adsConfig, cfg, adsListener);

    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // With no view, such as after onFinishClearCache nulls it, the adapter reports not loaded.
        if (instertitial != null){
            return instertitial.isLoadAds();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log(" onActivityResult");
        // Forwards only when a view exists and result data is present; the base class receives
        // every result either way.
        if (instertitial != null && data != null){
            instertitial.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
        if (instertitial != null){
            // The view is destroyed before the reference is dropped, so the next request always
            // builds a fresh one.
            instertitial.onDestroy();
            instertitial = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();

    }

    @Override
    public boolean startRequestAd() {
        TAG = this.adPlatConfig.platId + "---DBTApi Inters---";
        log("广告开始");
        boolean isNetAvailable = com.weltaria.common.net.NetworkUtils.getInstance().isNetworkAvailable(ctx);
        if (!isNetAvailable) {
            return false;
        }
        // Start timestamp; onRecieveSuccess logs the elapsed milliseconds since this point.
        time = System.currentTimeMillis();

        isloaded = false;
        int type = this.adPlatConfig.platId;
        // Longer plat ids are reduced by integer division, e.g. 52101 / 100 = 521, so the checks
        // below compare a three-digit type.
        if (type > 10000) {
            type = type / 100;
        }
        // Expected form is "appKey,placementId"; "abc,123" gives optionKey "abc" and pid "123".
        String[] optionKeys = this.adPlatConfig.adIdVals.split(",");

        // For this type the configured ids are ignored and both values are fixed to "1".
        if (521 ==  type) {
            optionKeys = new String[]{"1", "1"};
        }

        // This type never issues a request.
        if (523 ==  type) {
            return false;
        }

        // Here the whole first field is the placement id and the app key is fixed, e.g. "987"
        // becomes {"1", "987"}.
        if (528 == type || 532 == type) {
            optionKeys = new String[]{"1", optionKeys[0]};
        }

        // Fewer than two fields, or an empty field, ends in a false result with no request made.
        if (optionKeys.length >= 2) {
            String optionKey = optionKeys[0];
            String pid = optionKeys[1];
            log("appid : " + optionKey);
            log("pid : " + pid);
            if (!TextUtils.isEmpty(optionKey) && !TextUtils.isEmpty(pid)) {
                // ctx is cast to Activity, so the adapter needs an Activity context; a finishing
                // activity makes the request fail.
                if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
                    return false;
                }

                // The result is read at index 1, so it must hold at least two entries.
                int[] dbtApiIds =
                        DbtApiIds.getDbtApiIds(type);

                // second entry is the api id
                int apiId = dbtApiIds[1];

                log("apiId : " + apiId);
                if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
                    return false;
                }

                ((Activity) this.ctx).runOnUiThread(() -> {
                    // Api id 21 needs the manager SDK initialised before its adapter is created.
                    if (apiId == 21){
                        ads.selfapi.core.manager.ApiAdsManager.getInstance().initSDK(ctx);
                    }

                    mApiId = apiId;
                    mLocaionId = pid;

                    // dbtListener receives every load and display callback for this view.
                    instertitial = new ads.selfapi.core.adapters.InterstitialAdapter(ctx, apiId, optionKey, pid, dbtListener);

                    if (instertitial != null) {
                        instertitial.setRotate(false);
                    }

                    DisplayMetrics outMetrics = new DisplayMetrics();
                    WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getMetrics(outMetrics);
                    float mDensity = outMetrics.density;


                    // Both stay 0 when no close-button configuration applies.
                    int width = 0;
                    int position = 0;
                    String clsbtnSize = adPlatConfig.clsbtnSize;
                    log( " adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
                    // Applied only when a position is set and a size string exists; only the first
                    // comma field, a width in dp, is read.
                    if (adPlatConfig.clsbtnPosition != 0 && clsbtnSize != null) {
                        String[] split = clsbtnSize.split(",");

                        try {
                            double parseDouble = Double.parseDouble(split[0]);
                            if (parseDouble != 0) {
                                // dp to pixels with rounding, e.g. 30 dp at density 2.75 gives 30
                                // × 2.75 + 0.5 = 83.0, so 83 px.
                                width = (int) (parseDouble * mDensity + 0.5);
                            }
                        } catch (NumberFormatException e) {
                            // An unparsable width leaves it at 0, but the position is still passed
                            // to setClsBtn.
                            e.printStackTrace();
                            log( " parseDouble failed" + e);
                        }

                        log( " width : " + width  + "  adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
                        position = adPlatConfig.clsbtnPosition;
                        if (instertitial != null) {
                            instertitial.setClsBtn(position, width);
                        }

                    }

                    if (instertitial != null) {
                        instertitial.load();
                    }
                });
                // True only means the load was posted; the outcome arrives later through
                // dbtListener.
                return true;
            }
        }
        return false;
    }

    private long time;

    @Override
    public void startShowAd() {
        if (instertitial != null){
            if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
                return;
            }
            ((Activity) this.ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A view that already has a parent is on screen, so a repeated show neither
                    // adds it twice nor reports another start.
                    ViewGroup parent = (ViewGroup) instertitial.getParent();
                    if (parent != null) {
                        return;
                    }


                    DbtEventReporter.getInstance().reportEvent(DbtEventReporter.api_ad_adapter_start_show, "itst", mApiId, mLocaionId);
                    ((Activity) ctx).addContentView(instertitial, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    instertitial.show();

                }
            });
        }
    }


    /**
     * isTimeOut from the base class suppresses load results that arrive after requestTimeOut.
     */
    VideoAdListener dbtListener = new VideoAdListener() {

        @Override
        public void onRecieveFailed(View view, String msg) {
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                log("请求失败 " + msg);
                // The failure is posted with a 1000 ms delay through a Handler bound to the looper
                // of the thread that delivered the callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyRequestAdFail(msg);
                    }
                }, 1000);
            }
        }

        @Override
        public void onDisplayed(View view) {
            log("展示成功  ");

            // The base class is notified before the show event is reported.
            notifyShowAd();
            DbtEventReporter.getInstance().reportEvent(DbtEventReporter.api_ad_adapter_show, "itst", mApiId, mLocaionId);
        }

        @Override
        public void onClicked(View view) {
            log("点击  ");
            notifyClickAd();
        }

        @Override
        public void onClosedAd(View view) {
            log("onClosedAd isloaded : " + isloaded);
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Closes are forwarded only after a successful load in the current request.
            if (!isloaded) {
                return;
            }
            log("关闭  ");
            notifyCloseAd();
        }

        // Completion has no meaning for this interstitial and is ignored.
        @Override
        public void onCompleted(View view) {

        }

        @Override
        public void onRecieveSuccess(View view) {
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                log("请求成功  " + (System.currentTimeMillis() - time));
                // Set before notifying, so a close that follows this success passes the gate in
                // onClosedAd.
                isloaded = true;
                //请求成功
                notifyRequestAdSuccess();
                DbtEventReporter.getInstance().reportEvent(DbtEventReporter.api_ad_adapter_success, "itst", mApiId, mLocaionId);
            }
        }

        @Override
        public void onSpreadPrepareClosed() {
            log("SpreadPrepareClosed");
        }

    };

}
