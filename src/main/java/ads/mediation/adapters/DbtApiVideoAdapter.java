/*
 * Loads and shows a rewarded video through VideoAdView and relays its events to the mediation
 * layer. startRequestAd derives an app id, placement id and api id from the platform config, then
 * creates the view and calls load on the UI thread. The outcome arrives through
 * videoEventListener, which sets mIsLoad for isLoaded and reports success, failure, display,
 * click, completion and close. startShowAd shows the loaded view, and lifecycle and
 * activity-result calls are forwarded to the same view.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ads.utils.DebugPanel;
import com.weltaria.common.UserApp;
import com.weltaria.common.net.NetworkUtils;
import com.weltaria.common.utils.CommonUtil;
import com.self.api.utils.DbtEventReporter;
import com.self.api.utils.VideoAdListener;

import ads.selfapi.core.manager.ApiAdsManager;
import ads.selfapi.core.adapters.VideoAdView;
import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.listener.VideoRewardListener;

public class DbtApiVideoAdapter extends BaseVideoAdapter {
    public final static boolean IS_DBT_API = true;
    public final static int ADPLAT_ID = 000;
    private String TAG = "DBTApi Video";
    private String mLocaionId;//广告位
    /**
     * Reset to false at the start of each request and set true only by the successful receive
     * callback.
     */
    private boolean mIsLoad = false;//广告是否加载成功
    private int mApiId;

    private VideoAdView mVideoView;


    public DbtApiVideoAdapter(Context context, VideoConfig config, PlatDistribConfig adPlatConfig,
                              VideoRewardListener videoRewardListener) {
        super(context, config, adPlatConfig, videoRewardListener);

    }

    @Override
    public boolean startRequestAd() {

        // Rebuilt on each request so that log lines carry the platform id.
        TAG = adPlatConfig.platId + "---DBTApi Video---";
        log("广告开始");

        if (!NetworkUtils.getInstance().isNetworkAvailable(ctx)) {
            return false;
        }

        String[] adIdSplit = adPlatConfig.adIdVals.split(",");

        // 超过五位的平台 id 去掉后两位
        int finalId = adPlatConfig.platId;
        if (finalId > 10000) {
            finalId = finalId / 100;
        }
        if (521 == finalId) {
            // For this id the configured values are ignored, and both the app id and the placement
            // id become "1".
            adIdSplit = new String[]{"1", "1"};
        }
        if (528 == finalId || 532 == finalId) {
            // Here the config holds only the placement id, which is moved to the second slot
            // behind a fixed app id of "1".
            adIdSplit = new String[]{"1", adIdSplit[0]};
        }

        mIsLoad = false;
        if (adIdSplit.length >= 2) {
            final String appid = adIdSplit[0];
            final String pid = adIdSplit[1];

            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
                return false;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            // The second element of the array returned for the normalized id selects the source
            // passed to VideoAdView.
            final int apiId = DbtApiIds.getDbtApiIds(finalId)[1];
            log("apiId : " + apiId);
            log("appid : " + appid);
            log("pid : " + pid);

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Only source 21 needs ApiAdsManager initialized before its view is built.
                    if (apiId == 21) {
                        ApiAdsManager.getInstance().initSDK(ctx);
                    }

                    mApiId = apiId;
                    mLocaionId = pid;

                    mVideoView = new VideoAdView(ctx, apiId, appid, pid, videoEventListener);
                    mVideoView.load();
                }
            });
            // true means the load was scheduled, not that an ad is ready; readiness comes later
            // through the listener and isLoaded.
            return true;
        }
        return false;
    }

    @Override
    public boolean isLoaded() {
        return mIsLoad;
    }

    @Override
    public void startShowAd() {
        if (mVideoView != null && ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The start-show event is reported just before show, tagged with the api id
                    // and placement id saved at request time.
                    DbtEventReporter.getInstance().reportEvent(DbtEventReporter.api_ad_adapter_start_show, "video", mApiId, mLocaionId);
                    mVideoView.show();
                }
            });
        }

    }

    @Override
    public void onFinishClearCache() {
    }

    @Override
    public void onResume() {

        if (mVideoView != null) {
            mVideoView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // This only logs and calls the base finish; the receive callbacks separately check the
        // inherited isTimeOut flag.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log(" onActivityResult");
        if (mVideoView != null) {
            // Results reach the view only when an Intent came back, while the base class is
            // notified in every case.
            if (data != null) {
                mVideoView.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean checkImeiFail() {
        String imei = UserApp.getIMEI();
        boolean isCheckImei = CommonUtil.checkIMEI(imei);
        if (!isCheckImei) {
            return true;
        }
        return false;
    }

    private void log(String s) {
        DebugPanel.LogDByDebug(TAG + s);
    }

    VideoAdListener videoEventListener = new VideoAdListener() {
        @Override
        public void onRecieveSuccess(View view) {

            // Results that arrive after a timeout or while the activity is finishing are dropped
            // without touching mIsLoad.
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 请求成功  ");
            mIsLoad = true;
            DbtEventReporter.getInstance().reportEvent(DbtEventReporter.api_ad_adapter_success, "video", mApiId, mLocaionId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onRecieveFailed(View view, String msg) {

            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 请求失败 " + msg);
            mIsLoad = false;
            notifyRequestAdFail(msg);
        }

        @Override
        public void onCompleted(View view) {
            // Every completion also grants the reward, with an empty reward string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onDisplayed(View view) {
            log(" 展示视频  ");
            DbtEventReporter.getInstance().reportEvent(DbtEventReporter.api_ad_adapter_show, "video", mApiId, mLocaionId);

            notifyVideoStarted();
        }

        @Override
        public void onClosedAd(View view) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 关闭视频");
            notifyCloseVideoAd();
        }

        @Override
        public void onClicked(View view) {
            log(" 点击  ");
            notifyClickAd();
        }

        @Override
        public void onSpreadPrepareClosed() {
        }
    };


}
