/*
 * Requests, sizes and shows one Google Mobile Ads anchored adaptive banner inside the parent
 * layout, and reports each outcome through the base adapter's notify and report calls.
 * startRequestAd takes the first comma-separated ad unit id. It gives up when that id is empty,
 * when the activity is finishing, or when SDK init is still pending, in which case it starts init.
 * Otherwise it builds the AdView on the UI thread with a size that depends on orientation and
 * loads it. The shared listener acts on only the first load result of each request, and paid
 * events become revenue and bid-price reports.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.ads.utils.ErrorMsgManager;
import com.ads.utils.DebugPanel;
import com.ads.utils.RevenueReporter;
import com.weltaria.common.utils.CommonUtil;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;
import ads.listener.BannerAdapterListener;

public class AdmobBannerAdapter extends AbstractBannerAdapter {

    public static final int ADPLAT_ID = 108;

    private String mPid;
    private AdView mBanner = null;
    /**
     * Shared by onAdOpened and onAdClicked so that at most one click is notified for each loaded
     * ad; onAdLoaded resets it.
     */
    private boolean mHasBannerClick = false;
    /**
     * Reset to false before each request and set by whichever of onAdLoaded or onAdFailedToLoad
     * runs first, so any later result for the same request is ignored.
     */
    private boolean mRequestBack=false;


    /**
     * Mediation adapter class name of the served response, empty until a load reports one; it
     * decides whether data and bid prices go out as direct reports.
     */
    private String mBannerLoadName = "";

    /**
     * Height in pixels of the requested AdSize, set after loadAd and used as the layout height
     * when the loaded view is attached.
     */
    private int mBannerHeight;//广告高度

    public AdmobBannerAdapter(ViewGroup parent, Context context, BannerConfig config, PlatDistribConfig adConfig, BannerAdapterListener listener) {
        super(parent, context, config, adConfig, listener);
    }

    /**
     * The argument is treated as pixels and capped at 1536, then divided by density to get dp. For
     * example, 1080 at density 2.75 gives 392 dp, and 2000 at density 2.0 is capped to 1536 and
     * gives 768 dp.
     */
    private AdSize getAdSize(int screenWidthPixel){
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        DebugPanel.LogDByDebug("初始化AdmobBanner widthPixels "+screenWidthPixel);

        int adWidth = 0;
        //宽度上限为1536像素
        if(screenWidthPixel > 1536){
            screenWidthPixel = 1536;//超过最大值强制设置最大值1536
            adWidth = (int) (screenWidthPixel / density);
        }else{
            adWidth = (int) (screenWidthPixel / density);
        }
        DebugPanel.LogDByDebug("getAdSize 初始化AdmobBanner density "+density);
        DebugPanel.LogDByDebug("getAdSize 初始化AdmobBanner adWidth "+adWidth);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth);
    }

    private AdRequest getRequest(Context mContext){
        return AdMobRequestHelper.getInstance().getBannerRequestWithBundle(mContext,null,adzConfig);
    }

    private AdListener bannerListener = new AdListener(){
        @Override
        public void onAdLoaded() {
            // Results that arrive after a timeout or while the activity is finishing are dropped
            // before mRequestBack is set.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if(mRequestBack){
                return;
            }
            mRequestBack=true;
            log("Loaded");

            mHasBannerClick = false;

            // When no response info is present, the name keeps its previous value, which is the
            // empty string on a first load.
            if(mBanner.getResponseInfo() != null){
                mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
            }
            log(" Banner Loaded name : " + mBannerLoadName);
            // Request reports are sent only when the serving adapter is AdMob itself; a mediated
            // network turns canReportData off for this ad.
            if(!TextUtils.equals(mBannerLoadName,AdMobRequestHelper.ADMOB_ADAPTER_NAME)){
                canReportData = false;
            }else{
                canReportData = true;
                reportRequestAd();
                reportRequest();
            }

            ErrorMsgManager.getInstance().reportAdSuccess();
            notifyRequestAdSuccess();

            RelativeLayout.LayoutParams params = null;
            //横竖屏banner UI区分
            int currOrientation = ctx.getResources().getConfiguration().orientation;
            // Portrait fills the width; landscape uses 360 dp centred, which matches the 360 dp
            // width requested in startRequestAd.
            if(currOrientation == Configuration.ORIENTATION_PORTRAIT){
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
            }else{
                //横屏下固定宽度360dp并居中
                params = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx,360), mBannerHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            }

            // Clearing first leaves the fresh banner as the only child of the root view.
            if(rootView != null){
                rootView.removeAllViews();
                rootView.addView(mBanner, params);
            }


            notifyShowAd();

            // Called on both success and failure, so the rotation timer restarts whatever the
            // result.
            setRotaRequestTime();
        }

        @Override
        public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError loadAdError) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if(mRequestBack){
                return;
            }
            mRequestBack=true;
            // On failure the request is reported whichever adapter was involved, unlike the
            // success path, which checks the adapter name.
            reportRequestAd();
            log("FailedToLoad = " + loadAdError.getCode());
            notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());

            ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(loadAdError.getCode(), loadAdError.getMessage()));
            setRotaRequestTime();
        }

        @Override
        public void onAdOpened() {
            log("Opened");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdClosed() {
            log("Closed");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }
    };

    private void log(String msg) {
        String str = adPlatConfig.platId + "------Admob Banner ";
        DebugPanel.LogDByDebug(str + msg);
    }

    @Override
    public void onFinishClearCache() {
        // Runs on the UI thread: it drops the shared listener and detaches and destroys the
        // current AdView.
        log("onFinishClearCache");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //清除listener
                if(bannerListener != null){
                    bannerListener = null;
                }


                if(mBanner != null){
                    mBanner.setAdListener(null);
                    mBanner.destroy();
                }

            }
        });
    }

    @Override
    public void onPause() {
        log("onPause");
        if(mBanner != null){
            mBanner.pause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        if(mBanner != null){
            mBanner.resume();
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // Set before finish() so that any later load callback returns early at the checks at the
        // top of both listener methods.
        isTimeOut = true;
        finish();
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean startRequestAd() {
        //如果没有广告Id的话，则直接返回false
        log("广告开始");
        hideCloseBtn();
        // Only the first comma-separated id is used; an empty first entry makes the request fail
        // at once.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        log("ids : " + adIds);
        if (adIds.length >= 1) {
            mPid = adIds[0];
            log("pid : " + mPid);
            if (TextUtils.isEmpty(mPid)) return false;

        } else {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        //AdmobInitManager初始化未完成，则进行初始化
        if (!AdmobInitManager.getInstance().isInit()) {
            AdmobInitManager.getInstance().initSDK(ctx, null);
            return false;
        }

        AmazonManager.getInstance(ctx).initAdmob(adzConfig);
        log("start request");

        // Cleared before the UI task is posted so the listener accepts this request's result.
        mRequestBack=false;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBanner = new AdView(ctx);
                mBanner.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@androidx.annotation.NonNull AdValue adValue) {
                        DebugPanel.LogE(" onPaidEvent Banner micros : " + adValue.getValueMicros());
                        if (adValue != null && adValue.getValueMicros() > 0) {
                            // Micros are divided by one million, so 1,250,000 micros are reported
                            // as 1.25, tagged with the platform id, ad zone code and serving
                            // adapter name.
                            RevenueReporter.RevenueInfo revenueInfo = new RevenueReporter.RevenueInfo(adValue.getValueMicros() / (1000d * 1000d),
                                    adPlatConfig.platId, adzConfig.adzCode,mBannerLoadName);
                            revenueInfo.setPrecisionType(adValue.getPrecisionType());
                            RevenueReporter.getInstance().reportAdmobAppPurchase(revenueInfo);
                            String bidPrice = com.weltaria.common.utils.NumberUtil.microsToPrice(adValue.getValueMicros());
                            // When needUpRevenue allows it, a direct AdMob fill reports the bid
                            // price through reportBidPrice with 1, while a mediated fill stores it
                            // in ReportManager under slot 0.
                            if(RevenueUtil.needUpRevenue(adValue,mBannerLoadName)){
                                if(TextUtils.equals(mBannerLoadName,AdMobRequestHelper.ADMOB_ADAPTER_NAME)){
                                    reportBidPrice(bidPrice,1);
                                }else {
                                    ReportManager.getInstance().putPriceValues(0,bidPrice);
                                }
                            }
                        }
                    }
                });
                mBanner.setAdUnitId(mPid);
                AdSize adSize = null;
                //横竖屏banner UI区分
                int currOrientation = ctx.getResources().getConfiguration().orientation;
                // Portrait sizes the banner from the screen width through getAdSize; landscape
                // asks for a fixed 360 dp width.
                if(currOrientation == Configuration.ORIENTATION_PORTRAIT){
                    // 按屏幕宽度请求自适应宽度的banner
                    int bannerWidthDp = CommonUtil.getScreenWidth(ctx);
                    DebugPanel.LogDByDebug("竖屏初始化AdmobBanner banner容器宽度 "+bannerWidthDp);
                    adSize = getAdSize(bannerWidthDp);
                    DebugPanel.LogDByDebug("initBanner 原始adSize.getHeight ： "+adSize.getHeight());
                    DebugPanel.LogDByDebug("initBanner 原始adSize.getHeightInPixels ： "+adSize.getHeightInPixels(ctx));
                }else{
                    DebugPanel.LogDByDebug("横屏初始化AdmobBanner banner容器宽度 "+360+"dp");
                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
                }

                mBanner.setAdSize(adSize);

                mBanner.setAdListener(bannerListener);


                log("mBanner loadAd");

                mBanner.loadAd(getRequest(ctx));

                // Taken from the same AdSize given to setAdSize, so the view attached in
                // onAdLoaded gets the height that was requested.
                mBannerHeight = adSize.getHeightInPixels(ctx);

                DebugPanel.LogDByDebug("initBanner mBannerHeight ： "+mBannerHeight);

                setRotaRequestTime();
            }
        });
        log("return true");
        return true;
    }
}
