/*
 * Loads a banner through the in-house API layer by building a BannerAdView and mapping its
 * VideoAdListener callbacks onto the base adapter's notify methods. startRequestAd parses the
 * configured ids and picks an api id from the platform id. It then creates and loads the view on
 * the UI thread and returns at once. The result arrives later through adListener. The isBack flag
 * lets only the first success or failure of each request through. A timeout calls finish, which
 * destroys the view and detaches the listener.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ads.utils.DebugPanel;
import com.weltaria.common.net.NetworkUtils;
import com.self.api.utils.DbtEventReporter;
import com.self.api.utils.VideoAdListener;

import ads.selfapi.core.adapters.BannerAdView;
import ads.selfapi.core.manager.ApiAdsManager;
import ad.config.model.BannerConfig;
import ad.config.model.PlatDistribConfig;
import ads.listener.BannerAdapterListener;

public class DbtBannerAdapter extends AbstractBannerAdapter {
    public static final int ADPLAT_ID = 0;

    public static final boolean IS_DBT_API = true;

    private BannerAdView banner;

    private int mApiId;
    private String mLocaionId;
    /**
     * Reset to false by startRequestAd before each load and set by whichever result callback comes
     * first.
     */
    private boolean isBack;

    public DbtBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig adzConfig, PlatDistribConfig platformConfig, BannerAdapterListener coreListener) {
        super(viewGroup, context, adzConfig, platformConfig, coreListener);
    }

    @Override
    public void onFinishClearCache() {
        DebugPanel.LogDByDebug("DBT API Banner onFinishClearCache banner ： " + banner);
        if (banner != null) {
            banner.onDestroy();
            banner = null;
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
        DebugPanel.LogDByDebug("DBT API Banner requestTimeOut");
        // On timeout the banner view is destroyed through onFinishClearCache, and the listener is
        // dropped so no outcome of this request reaches it.
        finish();
    }

    VideoAdListener adListener = new VideoAdListener() {
        @Override
        public void onClicked(View paramView) {
            DebugPanel.LogDByDebug("DBTAPI Banner 点击  ");
            notifyClickAd();
        }

        @Override
        public void onClosedAd(View paramView) {
            // ctx is cast to Activity here and in the callbacks below, so a non-Activity context
            // throws ClassCastException; the close is forwarded only while the activity is alive.
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                DebugPanel.LogDByDebug("DBTAPI Banner 关闭  ");
                notifyCloseAd();
            }

        }

        @Override
        public void onCompleted(View paramView) {

        }

        @Override
        public void onDisplayed(View paramView) {
            if (!isTimeOut) {
                if (ctx != null && ((Activity) ctx).isFinishing())
                    return;
            }

        }

        @Override
        public void onRecieveFailed(final View paramView, final String paramString) {
            // Results are dropped after a timeout or while the activity is closing.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            DebugPanel.LogDByDebug("DBTAPI Banner 请求失败 "+paramString);
            if (isBack) {
                return;
            }
            // Setting isBack before the delay blocks a second failure or a success from being
            // reported during the wait.
            isBack = true;
            // The failure is passed on after 1000 ms through a Handler on the calling thread's
            // looper, and the activity is checked again at that point.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ctx != null && !((Activity) ctx).isFinishing()) {
                        notifyRequestAdFail(paramString);
                    }
                }
            }, 1000);
        }

        @Override
        public void onRecieveSuccess(View paramView) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            DebugPanel.LogDByDebug("DBTAPI Banner 请求成功  paramView : " + paramView);
            if (isBack) {
                return;
            }
            isBack = true;
            // Success is notified before the view is added; addAdView then triggers notifyShowAd,
            // so the adapter-success event precedes the show event.
            notifyRequestAdSuccess();
            DbtEventReporter.getInstance().reportEvent(DbtEventReporter.api_ad_adapter_success, "ban",
                    mApiId, mLocaionId);
            addAdView(paramView);
            DbtEventReporter.getInstance().reportEvent(DbtEventReporter.api_ad_adapter_show, "ban",
                    mApiId, mLocaionId);
        }

        @Override
        public void onSpreadPrepareClosed() {
            DebugPanel.LogDByDebug("DBTAPI Banner SpreadPrepareClosed");
        }
    };

    @Override
    public boolean startRequestAd() {
        DebugPanel.LogDByDebug("------DBTApi Banner广告开始");
        if(!NetworkUtils.getInstance().isNetworkAvailable(ctx)){
            return false;
        }
        // adIdVals is a comma list whose first value is the ad id and whose second is the location
        // id.
        String[] idValues = adPlatConfig.adIdVals.split(",");
        int platId=adPlatConfig.platId;
        // Platform ids above 10000 are reduced by integer division, so 52801 becomes 528.
        if(adPlatConfig.platId>10000){
            platId=adPlatConfig.platId/100;
        }
        // Platform 521 ignores the config and uses the fixed pair "1","1".
        if (521==platId) {
            idValues = new String[]{"1","1"};
        }
        // For 528 and 532 the single configured value becomes the location id and the ad id is
        // "1", so "abc" yields ["1","abc"].
        if(528==platId||532==platId){
            idValues=new String[]{"1",idValues[0]};
        }
        if (idValues.length >= 1) {
            final String adId = idValues[0];

            final String locationId ;
            if (idValues.length >= 2) {
                locationId = idValues[1];
            } else {
                locationId = "";
            }
            // A config with no second value leaves locationId as "", so the request is refused.
            if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(locationId)) {
                return false;
            }

            if (ctx != null && !((Activity) ctx).isFinishing()) {
                // The api id is the second entry of the array that DbtApiIds returns for the
                // reduced platform id.
                final int apiId = DbtApiIds.getDbtApiIds(platId)[1];
                DebugPanel.LogDByDebug("apiId : " + apiId);

                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    // isBack is cleared before loading so the first callback of this new request
                    // is forwarded.
                    isBack = false;
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // api source 21 needs its SDK initialized before loading
                            if (apiId == 21) {
                                ApiAdsManager.getInstance()
                                        .initSDK(ctx);
                            }
                            mApiId = apiId;
                            mLocaionId = locationId;
                            banner = new BannerAdView(ctx, apiId, adId, locationId,
                                    adListener);
                            if (banner != null) {
                                banner.setRotate(false);
                                boolean isClose = false;
                                // Only closeBtn equal to 1 shows the close button; any other value
                                // hides it.
                                if (((BannerConfig) adzConfig).closeBtn == 1) {
                                    isClose = true;
                                }
                                DebugPanel.LogDByDebug("isClose : "+isClose);
                                banner.showClose(isClose);
                                banner.load();
                            }
                        }
                    });
                    return true;
                }
            }
        }
        return false;
    }
}
