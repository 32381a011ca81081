/*
 * Loads and plays a Vungle placement as a rewarded video, relaying SDK events to the base video
 * adapter's notifications. startRequestAd parses the app and placement ids, starts Vungle init if
 * needed, and otherwise loads the placement. The stored placementId is shared with the callbacks:
 * load, start, end, error and reward events for other ids are ignored, while click and log-only
 * events are not filtered. startShowAd plays on the UI thread only when the placement is playable,
 * and a reward event sends both the completed and the rewarded notifications.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.DebugPanel;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.listener.VideoRewardListener;

public class VungleVideoAdapter extends BaseVideoAdapter {
    public final static int ADPLAT_ID = 111;
    /**
     * Set by startRequestAd from the second config value, and compared against the id in each
     * filtered callback.
     */
    private String placementId = null;//广告单元id

    public VungleVideoAdapter(Context context, VideoConfig adzConfig, PlatDistribConfig adPlatConfig, VideoRewardListener mVideoRewardListener) {
        super(context, adzConfig, adPlatConfig, mVideoRewardListener);
    }

    //先加载广告
    @Override
    public boolean startRequestAd() {
        String[] pidArr = adPlatConfig.adIdVals.split(",");

        // Needs "appId,placementId"; with fewer than two values the request fails before any
        // context check.
        if (pidArr.length < 2) {
            return false;
        }

        String appId = pidArr[0];
        placementId = pidArr[1];

        log("广告开始 appId：" + appId + " placementId:" + placementId);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            log("ID 填写异常");
            return false;
        } else if (ctx != null && !((Activity) ctx).isFinishing()) {
            if (!VungleInitManager.getInstance().isInit()) {
                VungleInitManager.getInstance().initSDK(ctx, appId, null, null);

                return false;
            }

            Vungle.loadAd(placementId, new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    // Load results for any placement other than placementId are ignored.
                    if (placementId.equals(id)) {
                        log("onAdLoad 广告加载成功");
                        notifyRequestAdSuccess();
                    }

                }

                @Override
                public void onError(String id, VungleException e) {
                    if (placementId.equals(id)) {
                        log("onError 广告加载失败:" + e.getLocalizedMessage());
                        notifyRequestAdFail(e.getLocalizedMessage());
                    }
                }
            });

            return true;
        }

        // Reached when the ids are present but the context is null or the activity is finishing.
        return false;

    }

    @Override
    public boolean isLoaded() {
        //当前视频广告是否加载完毕，可以播放，true
        return Vungle.canPlayAd(placementId);
    }

    // 展示广告
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 当前广告位是否有广告，如果有则播放
                    if (Vungle.canPlayAd(placementId)) {
                        Vungle.playAd(placementId, null, new PlayAdCallback() {
                            @Override
                            public void creativeId(String id) {

                            }

                            @Override
                            public void onAdEnd(String id) {// 广告关闭时
                                if (placementId.equals(id)) {
                                    log("onAdEnd 关闭广告:" + id);

                                    notifyCloseVideoAd();
                                }
                            }

                            @Override
                            public void onAdStart(String id) {// 展示广告
                                if (placementId.equals(id)) {
                                    log("onAdStart 开始播放广告");
                                    notifyVideoStarted();
                                }
                            }

                            @Override
                            public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {// 广告在整个过程中的状态数据
                                log("onAdEnd:" + id + " wasSuccessfulView:" + completed + " wasCallToActionClicked:" + isCTAClicked);
                            }

                            @Override
                            public void onError(String id, VungleException exception) {// 广告播放失败
                                // A play error closes the video without sending completion or
                                // reward notifications.
                                if (placementId.equals(id)) {
                                    log("onError 播放失败：" + exception.getLocalizedMessage());
                                    notifyCloseVideoAd();
                                }
                            }

                            @Override
                            public void onAdClick(String id) {// 广告在整个过程中的点击行为数据
                                // Clicks are forwarded for any placement id, without the filter
                                // that the other notifying callbacks apply.
                                log("onAdClick:" + id);
                                notifyClickAd();
                            }

                            @Override
                            public void onAdRewarded(String id) {// 广告播放完成
                                if (placementId.equals(id)) {
                                    log("onAdRewarded 播放完成:" + id);
                                    // Completion is notified before the reward, and the reward is
                                    // sent with an empty string argument.
                                    notifyVideoCompleted();
                                    notifyVideoRewarded("");
                                }
                            }

                            @Override
                            public void onAdLeftApplication(String id) {// 离开应用
                                log("onAdLeftApplication:" + id);
                            }

                            @Override
                            public void onAdViewed(String id) {// 广告在整个过程中的状态数据
                                log("onAdViewed:" + id);
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Pause and resume need no handling in this adapter.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

    }

    @Override
    public void requestTimeOut() {
        // A timeout here only logs; unlike the splash adapter, it does not call finish().
        log("requestTimeOut 请求超时");
    }

    //带平台id的输出日志
    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + "------Vungle Video " + msg);
    }
}
