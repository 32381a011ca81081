/*
 * Shows a Mintegral native ad as a banner for platform 821. startRequestAd splits adIdVals as
 * "appId,appKey,unitId". It loads at once if MintegralInitManager is ready; otherwise it starts
 * init with a listener that loads on success. loadBannerAd creates an MBNativeHandler on the UI
 * thread for one ad with video support. mNativeAdListener takes the first campaign and builds a
 * NativeBannerView from its name, description, call-to-action, image URL and an MBAdChoice view,
 * then renders it. On render success it reports success, registers the view with the handler and
 * adds it. requestTimeOut marks the view timed out, and onFinishClearCache releases the handler on
 * the UI thread.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ads.utils.DebugPanel;
import com.jh.view.NativeBannerView;
import com.jh.view.NativeBannerView.NativeBannerBuilder;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;
import ads.listener.BannerAdapterListener;

/**
 * 横幅 - MintegralNativeBanner
 */
public class MintegralNativeBannerAdapter extends AbstractBannerAdapter {

    // 渠道ID
    public final static int ADPLAT_ID = 821;

    private final static String TAG = "------Mintegral Native Banner ";

    // 参数对应配置
    private static final int ONLINE_CONFIG_APPID = 0;
    /**
     * These constants are indexes into the comma-split adIdVals.
     */
    private static final int ONLINE_CONFIG_APPKEY= 1;
    private static final int ONLINE_CONFIG_UNITID= 2;
    private static final int ONLINE_CONFIG_SIZE = 3;

    /**
     * Set only after a campaign arrives; null until then, which requestTimeOut checks.
     */
    private NativeBannerView mNativeBannerView;

    /**
     * Owned by this adapter: created per load, then released and nulled in onFinishClearCache.
     */
    private MBNativeHandler mMBNativeHandler;

    public MintegralNativeBannerAdapter(ViewGroup rootViewParam, Context contextParam, BannerConfig bannerConfigParam,
                                        PlatDistribConfig platowerParam, BannerAdapterListener bannerEventListener) {
        super(rootViewParam, contextParam, bannerConfigParam, platowerParam, bannerEventListener);
    }

    @Override
    public void onFinishClearCache() {
        // Nothing is posted once the Activity is finishing, so the handler is then left as it is.
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }
        log(" onFinishClearCache");

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check and reset make a second clear harmless.
                if(mMBNativeHandler != null){
                    mMBNativeHandler.release();
                    mMBNativeHandler = null;
                }
            }
        });

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 请求超时");
        if(mNativeBannerView != null){
            // Only a banner already built is marked; a timeout before any campaign arrives does
            // nothing to the view.
            mNativeBannerView.setTimeOut();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String appId = "";
        String appKey = "";

        String unitId;

        String[] keys = adPlatConfig.adIdVals.split(",");

        // At least three values are needed. "a,k,u" gives appId "a", appKey "k" and unitId "u".
        // appKey is not checked for emptiness.
        if (keys.length < 3) {
            return false;
        } else {
            appId = keys[ONLINE_CONFIG_APPID];
            appKey = keys[ONLINE_CONFIG_APPKEY];
            unitId = keys[ONLINE_CONFIG_UNITID];
            log(" unitid: " + unitId);
        }

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId) ) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Both branches return true. With init pending, the load is deferred to onInitSucceed, and
        // onInitFail starts nothing.
        if(MintegralInitManager.getInstance().isInit()){
            loadBannerAd(unitId);
        }else{
            MintegralInitManager.getInstance().initSDK(ctx, null, appId, appKey, new MintegralInitManager.InitListener() {
                @Override
                public void onInitSucceed() {
                    loadBannerAd(unitId);
                }

                @Override
                public void onInitFail() {

                }
            });
        }
        return true;
    }


    private void loadBannerAd(final String unitId){
        log("loadBannerAd");

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ad_num 1 asks for a single campaign, which matches the listener reading only
                // element 0.
                Map<String, Object> properties = MBNativeHandler.getNativeProperties("", unitId);
                properties.put("ad_num", 1);
                properties.put("videoSupport",true);
                // Stored in the field so that onRenderSuccess and onFinishClearCache can reach the
                // handler.
                mMBNativeHandler = new MBNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                mMBNativeHandler.load();
            }
        });

    }


    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdLoaded(List<Campaign> campaigns, int i) {

            log("onAdLoaded");
            // Campaigns that arrive after a timeout, or once the Activity is finishing, are
            // dropped without notice.
            if(isTimeOut ||ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }

            // A null or empty list counts as a request failure.
            if(campaigns ==null ||campaigns.isEmpty()){
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }
            final Campaign cpg = campaigns.get(0);
            // A campaign with no app name falls to the else branch and fails the request.
            if (cpg != null&&!TextUtils.isEmpty(cpg.getAppName())){
                final String title = cpg.getAppName();
                final String desc = cpg.getAppDesc();
                String bTn = cpg.getAdCall();
                // Only a null call-to-action is replaced; an empty string is kept as it is.
                if(bTn == null){
                    bTn = "look over now";
                }
                // The image URL is required because it becomes the banner's media.
                if(TextUtils.isEmpty(cpg.getImageUrl())){
                    notifyRequestAdFail("url is null");
                    return;
                }
                final String finalbTn = bTn;
                MBAdChoice adOptionsView = new MBAdChoice(ctx);
                adOptionsView.setCampaign(cpg);
                // Checked again after creating the AdChoice view, just before building the banner.
                if(isTimeOut ||ctx == null || ((Activity) ctx).isFinishing()){
                    return;
                }
                NativeBannerBuilder builder = new NativeBannerBuilder();
                // Render type 0 with a fresh RelativeLayout as the native layout; the banner is
                // stored so requestTimeOut can reach it.
                mNativeBannerView = builder
                        .setRenderType(0)
                        .setNativeAdLayout(new RelativeLayout(ctx))
                        .setTitle(title)
                        .setMediaUrl(cpg.getImageUrl())
                        .setDesc(desc)
                        .setCtaText(finalbTn)
                        .setAdOptionsView(adOptionsView)
                        .build(ctx);

                mNativeBannerView.render(new NativeBannerView.RenderCallback() {
                    @Override
                    public void onRenderSuccess(NativeBannerView nativeBannerView) {
                        log("onRenderSuccess");
                        // Success is reported first. The view is registered and added only while
                        // the handler exists, so after a cache clear nothing is added.
                        notifyRequestAdSuccess();
                        if(mMBNativeHandler != null){
                            mMBNativeHandler.registerView(nativeBannerView,  cpg);
                            addAdView(nativeBannerView);
                        }
                    }

                    @Override
                    public void onRenderFail(String s) {
                        log("onRenderFail: "+s);
                        // A render failure counts as a request failure with a fixed reason.
                        notifyRequestAdFail("onRenderFail");
                    }
                });

            }else{
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
            }

        }

        @Override
        public void onAdLoadError(String s) {
            // The SDK message is only logged; the caller gets the fixed reason "onAdLoadError".
            log("onAdLoadError: " +s);
            notifyRequestAdFail("onAdLoadError");
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onLoggingImpression(int i) {
            // Impressions are only logged here; no show notice is sent from this listener.
            log("onLoggingImpression");
        }
    };


    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
