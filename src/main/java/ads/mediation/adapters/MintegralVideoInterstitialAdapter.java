/*
 * Interstitial video adapter for Mintegral. startRequestAd takes an app id, app key and unit id
 * from adIdVals and asks MintegralInitManager to initialize. Only in the success callback does
 * loadVideo create the MBInterstitialVideoHandler on the UI thread; it then reports an already
 * cached ad at once or calls load. videoListener turns SDK events into base class notify calls and
 * sets isShow, which stops startShowAd from showing again while an ad is open. onFinishClearCache
 * detaches the listener and drops both the handler and the listener.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ads.utils.DebugPanel;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;

/**
 * mintegral 视频插屏
 *
 */
public class MintegralVideoInterstitialAdapter extends AbstractExtendedAdBase {

    // 平台id
    public static final int ADPLAT_ID = 661;
    // tag
    private static String TAG = "661------Mintegral Video Inters ";


    /**
     * Set by onAdShow and cleared by onAdClose.
     */
    private boolean isShow = false;

    /**
     * Created lazily in loadVideo and reused by later requests until onFinishClearCache clears it.
     */
    private MBInterstitialVideoHandler videoHandler = null;

    public MintegralVideoInterstitialAdapter(Context context,
                                             InterstitialConfig config,
                                             PlatDistribConfig platConfig,
                                             InterstitialEventListener listener
    ) {
        super(context, config, platConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        return videoHandler != null && videoHandler.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Writes the current stack trace to logcat, which shows the caller that started the
        // cleanup.
        Log.d(TAG, Log.getStackTraceString(new Throwable()));

        if (videoListener != null) {
            videoListener = null;
        }
        if (videoHandler != null) {
            // The listener is detached from the handler before the reference is dropped.
            videoHandler.setInterstitialVideoListener(null);
            videoHandler = null;
        }

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        // Three ids are needed, as "app,key,unit"; fewer returns false. Only the unit id is
        // checked for being empty.
        if (ids.length < 3) {
            return false;
        }
        String appId = ids[0];
        String appkey = ids[1];
        String unitid = ids[2];
        log(" unitid: " + unitid);
        if (TextUtils.isEmpty(unitid)) {
            return false;
        }
        if (ctx != null) {
            if (((Activity) ctx).isFinishing()) {
                return false;
            }
        } else {
            return false;
        }


        // No load starts until initialization reports success; loadVideo then runs from that
        // callback.
        MintegralInitManager.getInstance().initSDK(ctx, null, appId, appkey, new MintegralInitManager.InitListener() {
            @Override
            public void onInitSucceed() {
                loadVideo(unitid);
            }

            @Override
            public void onInitFail() {

            }
        });


        // true once initialization has been requested, before any load outcome is known.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null) {
            if (((Activity) ctx).isFinishing()) {
                return;
            }
        } else {
            return;
        }

        // While an ad is on screen, further show calls are ignored.
        if (isShow) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the UI-thread task, because the handler may be cleared or not
                // ready by the time it runs.
                if (videoHandler != null) {
                    if (videoHandler.isReady()) {
                        videoHandler.show();
                    }
                }
            }
        });
    }

    private InterstitialVideoListener videoListener = new InterstitialVideoListener() {

        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            // Only logs; success is reported from onVideoLoadSuccess.
            log("onLoadSuccess:" + mBridgeIds.getUnitId());
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log("onVideoLoadSuccess:" + mBridgeIds.getUnitId());

            // A success callback counts only when the handler also reports ready. Otherwise it is
            // reported as a failure, with a message saying the load reported success but did not
            // succeed.
            if (videoHandler != null && videoHandler.isReady()) {
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String msg) {
            log("onVideoLoadFail:" + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("onAdShow");
            notifyShowAd();
            isShow = true;
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String msg) {
            log("onShowFail:" + msg);
            // A failed show is reported as an error with code 0 and then as a close, so listeners
            // also see the ad end.
            notifyShowAdError(0, msg);
            notifyCloseAd();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log("onVideoAdClicked:" + mBridgeIds.getUnitId());
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log("onVideoComplete:" + mBridgeIds.getUnitId());
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("onEndcardShow:" + mBridgeIds.getUnitId());
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("onAdClose:" + rewardInfo.isCompleteView());
            // isShow is reset after the close is reported, which allows the next startShowAd call.
            notifyCloseAd();
            isShow = false;
        }

        @Override
        public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            // Only logs; the reward information does not reach the base class.
            log("onAdCloseWithIVReward" + "  b :" + rewardInfo.isCompleteView() + " i : " + mBridgeIds.getUnitId());
        }
    };

    private void loadVideo(final String unitid) {

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler is built only once and then reused; the second constructor argument
                // is "".
                if (videoHandler == null) {
                    videoHandler = new MBInterstitialVideoHandler(ctx, "", unitid);
                    videoHandler.setInterstitialVideoListener(videoListener);
                }

                // An ad already cached by the handler is reported as a success at once, without
                // calling load.
                if (videoHandler.isReady()) {
                    log("广告已经缓存，可以直接播放");
                    notifyRequestAdSuccess();
                } else {
                    log("广告已经没有缓存，重新load");
                    videoHandler.load();
                }
            }
        });

    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Mintegral Video Inters ";
        DebugPanel.LogDByDebug(TAG + msg);
    }

}
