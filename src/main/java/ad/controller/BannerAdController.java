package ad.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ads.utils.DebugPanel;
import com.jh.view.BannerContainerView;

import ad.config.model.BannerConfig;
import ad.config.model.PlatDistribConfig;
import ads.config.adapter.AdapterBase;
import ads.config.holder.AdManager;
import ads.listener.BannerAdapterListener;
import ads.listener.SimpleAdCallback;
import ads.mediation.adapters.AbstractBannerAdapter;
import adsdk.bidding.platform.ads.common.AdListener2;

/**
 * Banner 控制器：按优先级轮转 banner 平台（BannerRotationAd），广告显示在加到页面底部（或顶部）的容器中
 */
public class BannerAdController extends BannerRotationAd implements BannerAdapterListener {
    private final String TAG = "DAUBannerController";
    /** 适配器类列表的键 */
    public static final String ADAPTER_KEY = "banner";

    Context context;
    SimpleAdCallback adCallback;
    RelativeLayout bannerLayout;
    BannerContainerView container;

    private void log(String print) {
        DebugPanel.LogDByDebug(TAG + "-" + print);
    }

    AdListener2 bidAdListener = new AdListener2() {
        @Override
        public void onAdRequest() {
            log("bidAdListener------onAdRequest  ");
        }

        @Override
        public void onAdLoadFailed() {
            log("bidAdListener------onAdLoadFailed  ");
            if (adCallback != null) {
                adCallback.onReceiveAdFailed("");
            }
        }

        @Override
        public void onAdLoaded() {
            log("bidAdListener------onAdLoaded  ");
            if (adCallback != null) {
                adCallback.onReceiveAdSuccess();
            }
            showBid();
        }

        @Override
        public void onAdClick() {
            log("bidAdListener------onAdClick  ");
            if (adCallback != null) {
                adCallback.onClickAd();
            }
        }

        @Override
        public void onAdClosed() {
            log("bidAdListener------onAdClosed  ");
            if (adCallback != null) {
                adCallback.onCloseAd();
            }
        }

        @Override
        public void onAdCompleted() {
            log("bidAdListener------onAdCompleted  ");
        }

        @Override
        public void onAdShow() {
            log("bidAdListener------onAdShow  ");
            adapter = getBidAdapter();
            setBidShowSuccess();
            if (adCallback != null) {
                adCallback.onShowAd();
            }
        }

        @Override
        public void onAdShowFailed(String errorMsg) {
            log("bidAdListener------onAdShowFailed  ");
        }

        @Override
        public void onAdBidAuction() {
            log("bidAdListener------onAdBidAuction  ");
            reportBidderRequest();
        }

        @Override
        public void onAdBidPrice(int price) {
            log("bidAdListener------onAdBidPrice  ");
        }

        @Override
        public void onAdRewarded(String reward) {
            log("bidAdListener------onAdRewarded reward : " + reward);
        }
    };

    public BannerAdController(BannerConfig config, Context context, SimpleAdCallback adCallback) {
        this.config = config;
        this.context = context;
        this.adCallback = adCallback;
        this.AdType = "banner";
        config.AdType = AdType;
        adapters = AdManager.getInstance().getAdapterClass().get(ADAPTER_KEY);
        addContainer();
        super.init(context);
        initBid(context, bidAdListener);
        setRootView(container);
    }

    /** 把 banner 容器加到页面上，默认隐藏 */
    private void addContainer() {
        bannerLayout = new RelativeLayout(context);
        container = new BannerContainerView(context);
        bannerLayout.addView(container, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        bannerLayout.setVisibility(View.GONE);
        ((Activity) context).addContentView(bannerLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 显示 banner
     *
     * @param pos 1 底部，2 顶部
     */
    public void show(int pos) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(pos == 2 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        container.setLayoutParams(lp);
        bannerLayout.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.onResume();
        }
    }

    public void hide() {
        bannerLayout.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    public void close() {
        if (adapter != null) {
            adapter.finish();
            adapter = null;
        }
    }

    @Override
    protected AdapterBase newDAUAdsdapter(Class<?> cls, PlatDistribConfig platDistribConfig) {
        try {
            return (AbstractBannerAdapter) cls
                    .getConstructor(
                            ViewGroup.class,
                            Context.class,
                            BannerConfig.class,
                            PlatDistribConfig.class,
                            BannerAdapterListener.class)
                    .newInstance(container, context, config, platDistribConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void notifyReceiveAdFailed(String msg) {
        if (adCallback != null) {
            adCallback.onReceiveAdFailed(msg);
        }
    }

    @Override
    public void onReceiveAdSuccess(AbstractBannerAdapter newAdapter) {
        // 新的 banner 替换正在显示的 banner
        if (adapter != null && adapter != newAdapter) {
            adapter.finish();
        }
        adapter = newAdapter;
        if (adCallback != null) {
            adCallback.onReceiveAdSuccess();
        }
    }

    @Override
    public void onReceiveAdFailed(AbstractBannerAdapter failedAdapter, String msg) {
        log("onReceiveAdFailed " + msg);
    }

    @Override
    public void onShowAd(AbstractBannerAdapter showAdapter) {
        if (adCallback != null) {
            adCallback.onShowAd();
        }
    }

    @Override
    public void onClickAd(AbstractBannerAdapter clickAdapter) {
        if (adCallback != null) {
            adCallback.onClickAd();
        }
    }

    @Override
    public void onCloseAd(AbstractBannerAdapter closeAdapter) {
        if (adCallback != null) {
            adCallback.onCloseAd();
        }
    }

    public void pause() {
        if (adapter != null) {
            adapter.onPause();
        }
    }

    public void resume() {
        if (adapter != null && bannerLayout.getVisibility() == View.VISIBLE) {
            adapter.onResume();
        }
    }
}
