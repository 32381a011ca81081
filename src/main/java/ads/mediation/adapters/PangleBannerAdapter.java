/*
 * Banner adapter that loads a 320x50 PAG banner and passes the results to its base class through
 * notify calls and addAdView. startRequestAd reads the app id and placement id from adIdVals. If
 * PangleInitManager is not ready, it starts initialization and gives up this request; otherwise it
 * begins the load. loadListener then reports a failure, or on success sets up click and close
 * callbacks, reports success and adds the banner centred in a 50dp-high container.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.ads.utils.DebugPanel;
import com.weltaria.common.utils.CommonUtil;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;
import ads.listener.BannerAdapterListener;

public class PangleBannerAdapter extends AbstractBannerAdapter {
    public final static int ADPLAT_ID = 681;
    /**
     * Starts from ADPLAT_ID, but log rebuilds it from adPlatConfig.platId, so logs carry the
     * configured platform id.
     */
    private static String TAG = ADPLAT_ID + "------TTAd Express Banner ";
    // TT的广告对象
    private PAGBannerAd mTtNativeExpressAd;

    public PangleBannerAdapter(ViewGroup viewGroup, Context ctx, BannerConfig adsConfig, PlatDistribConfig adPlatConfig, BannerAdapterListener bll) {
        super(viewGroup, ctx, adsConfig, adPlatConfig, bll);
    }

    @Override
    public void onFinishClearCache() {
        // 清除
        if (mTtNativeExpressAd != null) {
            // Frees the loaded banner; when no ad has loaded there is nothing to destroy.
            mTtNativeExpressAd.destroy();
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // The adapter is ended on timeout, and onError checks isTimeOut so that a later failure is
        // not reported.
        finish();
    }

    // 启动请求广告
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals holds "appid,placementId": "11,22" gives appid "11" and pid "22". With fewer
        // than two fields the request fails, and any extra fields are ignored.
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids : " + ids);
        String pid;
        String appid;
        if (ids.length >= 2) {
            appid = ids[0];
            pid = ids[1];
        } else {
            return false;
        }
        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // The context must be an Activity that is not finishing. If the SDK is not ready,
        // initialization starts with a null listener and false is returned, so only a later
        // startRequestAd can load.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            if (!PangleInitManager.getInstance().isInit()) {
                PangleInitManager.getInstance().initSDK(ctx, appid, null);
                return false;
            }
        } else {
            return false;
        }
        log("PAGInitCallback success: addPAGInitCallback");
        PAGBannerRequest request = new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50);
        PAGBannerAd.loadAd(pid, request, loadListener);
        return true;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    PAGBannerAdLoadListener loadListener = new PAGBannerAdLoadListener() {
        @Override
        public void onError(int paramInt, String paramString) {
            // A failure is reported only when the request has not timed out and the host activity
            // is still alive.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                String errMsg = "paramInt : " + paramInt + " paramString : " + paramString;
                log(" 请求失败 msg : " + errMsg);
                notifyRequestAdFail(errMsg);
            }
        }

        @Override
        public void onAdLoaded(PAGBannerAd ad) {
            log(" onAdLoaded ");
            // Kept so that onFinishClearCache can destroy it.
            mTtNativeExpressAd = ad;
            // 请求成功
            mTtNativeExpressAd.setAdInteractionListener(new PAGBannerAdInteractionListener() {
                @Override
                public void onAdShowed() {
                }

                @Override
                public void onAdClicked() {
                    // 增加点击的统计
                    notifyClickAd();
                }

                @Override
                public void onAdDismissed() {
                    // 增加关闭按钮以后，点击关闭。
                    notifyCloseAd();
                }
            });
            // Success is reported before the banner view is built and handed to addAdView.
            notifyRequestAdSuccess();

            // add adview
            //包含Banner的RelativeLayout
            RelativeLayout mBannerContainer = new RelativeLayout(ctx);
            //Banner布局参数, 高度为50dp, 宽度为wrap_content, 居中显示
            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    CommonUtil.dip2px(ctx, 50));
            bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mBannerContainer.addView(mTtNativeExpressAd.getBannerView(), bannerParams);
            addAdView(mBannerContainer);

        }
    };


    private void log(String msg) {
        // TAG is static, so it is rewritten from this instance's platId on every log call.
        TAG = adPlatConfig.platId + "------TTAd Express Banner ";
        DebugPanel.LogDByDebug(TAG + msg);
    }

}
