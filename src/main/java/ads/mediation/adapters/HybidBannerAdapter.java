/*
 * Loads one HyBid banner and shows it inside the supplied root view. startRequestAd reads the app
 * id and zone id, makes sure the SDK is initialized, and starts a HyBidAdView load. bannerListener
 * then reports success, failure and clicks through the parent's notify methods and attaches the
 * view. onFinishClearCache destroys the view on the UI thread.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ads.utils.DebugPanel;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CommonUtil;

import net.pubnative.lite.sdk.views.HyBidAdView;

import ads.listener.BannerAdapterListener;
import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;

//ID：814
public class HybidBannerAdapter extends AbstractBannerAdapter {
    public static final int ADPLAT_ID = 814;
    private HyBidAdView mBannerView;

    public HybidBannerAdapter(ViewGroup rootView, Context ctx, BannerConfig config, PlatDistribConfig adPlatConfig, BannerAdapterListener adzConfig) {
        super(rootView, ctx, config, adPlatConfig, adzConfig);
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + "------Hybid Banner " + msg);
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // adIdVals holds comma-separated values, with the app id first and the zone id second;
        // "app,zone" gives two keys, while a single value gives one key and the request is
        // refused.
        String[] adIdKeys = this.adPlatConfig.adIdVals.split(",");
        if (adIdKeys.length >= 2) {
            String appid = adIdKeys[0];
            String zoneId = adIdKeys[1];
            log("zoneId : " + zoneId);

            if (!TextUtils.isEmpty(appid)
                    && !TextUtils.isEmpty(zoneId)
                    && this.ctx != null && !((Activity) this.ctx).isFinishing()) {
                // If the SDK is not yet initialized, this call only starts initialization and
                // returns false, so no ad loads until a later startRequestAd finds the SDK ready.
                if (!HybidInitManager.getInstance().isInit()) {
                    HybidInitManager.getInstance().initSDK(ctx, appid, null);
                    return false;
                }

                log("start request");
                mBannerView = new HyBidAdView(ctx);
                mBannerView.load(zoneId, bannerListener);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        if (this.ctx != null && !((Activity) this.ctx).isFinishing()){
            log(" onFinishClearCache");
            if(mBannerView != null) {
                ((Activity) this.ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBannerView.destroy();
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 请求超时");
        finish();
    }

    HyBidAdView.Listener bannerListener = new HyBidAdView.Listener() {
        @Override
        public void onAdLoaded() {
            // Results that arrive after the request is marked as timed out are dropped, so a late
            // ad is neither reported nor shown.
            if (!isTimeOut) {
                if (HybidBannerAdapter.this.ctx == null || ((Activity) HybidBannerAdapter.this.ctx).isFinishing()) {
                    return;
                }

                log("onAdLoaded");
                //请求成功
                notifyRequestAdSuccess();
                // Success is already reported at this point, so a missing root view or banner
                // still counts as a filled request, but nothing is displayed.
                if(rootView == null || mBannerView == null) {
                    return;
                }

                // The banner fills the full width, is 50 dp high (converted to pixels) and is
                // centered; removeAllViews replaces any banner shown before.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        CommonUtil.dip2px(UserAppHelper.curApp(), 50));
                params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                //展示广告条
                rootView.removeAllViews();
                rootView.addView(mBannerView,params);
                notifyShowAd();
            }
        }

        @Override
        public void onAdLoadFailed(Throwable msg) {
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                String message = " onAdLoadFailed 请求失败  msg:" + msg.getMessage();
                log(message);
                notifyRequestAdFail(message);
            }
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
        }

        @Override
        public void onAdClick() {
            log(" onAdClicked 点击广告");
            notifyClickAd();
        }

    };
}
