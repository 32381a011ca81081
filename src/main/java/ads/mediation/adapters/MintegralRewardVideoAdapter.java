/*
 * Adapts the Mintegral (MBridge) reward-video SDK to BaseVideoAdapter. startRequestAd reads
 * "appId,appKey,unitId" and asks MintegralInitManager to initialize. The init success callback
 * runs loadVideo, which on the UI thread lazily creates one MBRewardVideoHandler for the adapter.
 * If an ad is already cached, loadVideo reports success at once; otherwise it calls load.
 * rewardVideoListener maps SDK events to base notifications, and onFinishClearCache detaches and
 * drops the handler so the next load builds a new one.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.DebugPanel;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.listener.VideoRewardListener;

/**
 * mintegral 激励视频广告
 */

public class MintegralRewardVideoAdapter extends BaseVideoAdapter {
    public final static int ADPLAT_ID = 661;
    /**
     * Static, so all instances share it. Each log call rewrites it with its own platId just before
     * use.
     */
    private static String TAG = ADPLAT_ID + "------Mintegral Video ";
    /**
     * Created lazily in loadVideo on the UI thread, and reset to null by onFinishClearCache.
     */
    private MBRewardVideoHandler mMTGRewardVideoHandler = null;

    public MintegralRewardVideoAdapter(Context context, VideoConfig videoConfig, PlatDistribConfig data, VideoRewardListener adListener) {
        super(context, videoConfig, data, adListener);
    }

    @Override
    public boolean isLoaded() {
        // Returns false before the first load or after clearing, because the handler is null then.
        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mMTGRewardVideoHandler != null) {
            // Detaching the listener stops late callbacks from the dropped handler from reaching
            // this adapter.
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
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
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        // Expects three values. For example, "a,k,u" gives appId a, appKey k and unitId u. Fewer
        // values return false.
        if (adIdVals.length < 3) {
            return false;
        }
        String appId = adIdVals[0];
        String appKey = adIdVals[1];
        String unitId = adIdVals[2];

        log(" unitid: " + unitId);

        // Only unitId is checked for emptiness. appId and appKey are passed to init as they are.
        if (TextUtils.isEmpty(unitId) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Init is requested on every call, and loading starts only from onInitSucceed.
        MintegralInitManager.getInstance().initSDK(ctx, null, appId, appKey, new MintegralInitManager.InitListener() {
            @Override
            public void onInitSucceed() {
                loadVideo(unitId);
            }

            @Override
            public void onInitFail() {

            }
        });

        // Returns true as soon as init is requested, before the load outcome is known.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // If the handler is missing or not ready, nothing is shown and nothing is
                // reported.
                if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
                    mMTGRewardVideoHandler.show();
                }
            }
        });
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private void loadVideo(String unitId) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMTGRewardVideoHandler == null) {
                    // The handler is created with an empty second argument. An existing handler is
                    // reused, so a later call with a different unitId keeps using the first unit
                    // until onFinishClearCache.
                    mMTGRewardVideoHandler = new MBRewardVideoHandler(ctx, "", unitId);
                    mMTGRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
                }
                // An already cached ad is reported as loaded without issuing a new load.
                if (mMTGRewardVideoHandler.isReady()) {
                    log("广告已经缓存，可以直接播放");
                    notifyRequestAdSuccess();
                } else {
                    log("广告已经没有缓存，重新load");
                    mMTGRewardVideoHandler.load();
                }
            }
        });
    }

    private void log(String text) {
        TAG = adPlatConfig.platId + "------Mintegral Video ";
        DebugPanel.LogDByDebug(TAG + text);
    }

    RewardVideoListener rewardVideoListener = new RewardVideoListener() {

        /**
         * 视频加载成功的回调，还要确认广告已就绪
         */
        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log("onVideoLoadSuccess:" + mBridgeIds.getUnitId());
            // Success is reported only if the handler also says it is ready. Otherwise the success
            // is turned into a failure.
            if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }

        /**
         * 视频加载失败的回调，errorMsg是对应错误说明
         */
        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            log("onVideoLoadFail errorMsg = " + errorMsg);
            notifyRequestAdFail("errorMsg = " + errorMsg);
        }

        /**
         * 广告展示出来的回调
         */
        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("onAdShow");
            notifyVideoStarted();

        }

        /**
         * 广告展示错误的回调
         */
        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            log("onShowFail");
            // Reports a show error with code 0 and the SDK message, then a close, so the caller is
            // not left waiting.
            notifyShowAdError(0, errorMsg);
            notifyCloseVideoAd();
        }

        /**
         * 广告关闭的回调
         */
        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("onAdClose");
            notifyCloseVideoAd();
        }

        /**
         * 广告激励播放完成的回调
         */
        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log("onVideoComplete");
            // Completion reports both completed and rewarded, with an empty reward string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        /**
         * Endcard展示的回调
         */
        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("onEndcardShow");
        }

        /**
         * 素材加载成功的回调
         */
        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            log("onLoadSuccess");
        }

        /**
         * 广告被点击的回调
         */
        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log("onVideoAdClicked");
            notifyClickAd();
        }
    };
}
