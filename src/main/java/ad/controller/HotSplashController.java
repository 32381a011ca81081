package ad.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.SplashConfig;
import ads.config.adapter.AdapterBase;
import ads.config.holder.AdManager;
import ads.listener.AdStatusListener;
import ads.listener.BannerEventListener;
import ads.mediation.adapters.AbstractHotSplashAdapter;

/**
 * 自有瀑布流的热启动开屏控制器：回到前台前按配置的平台加载，回到前台时展示已加载的开屏
 */
public class HotSplashController extends AdGroupController implements BannerEventListener {
    /** 热启动开屏适配器的键：平台 id 与冷启动开屏的适配器相同，故与 "splash" 分开登记 */
    public static final String ADAPTERS_KEY = "hotsplash";

    private final String TAG = "DAUHotSplashController";
    ViewGroup container;
    Context context;
    AdStatusListener adListener;

    public HotSplashController(ViewGroup container, SplashConfig config, Context context, AdStatusListener adListener) {
        this.config = config;
        this.container = container;
        this.context = context;
        this.adListener = adListener;
        this.AdType = "HotSplash";
        adapters = AdManager.getInstance().getAdapterClass().get(ADAPTERS_KEY);
        super.init(context);
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(TAG + "-" + msg);
    }

    @Override
    public AdapterBase newDAUAdsdapter(Class<?> cls, PlatDistribConfig platDistribConfig) {
        try {
            return (AbstractHotSplashAdapter) cls
                    .getConstructor(
                            ViewGroup.class,
                            Context.class,
                            SplashConfig.class,
                            PlatDistribConfig.class,
                            BannerEventListener.class)
                    .newInstance(container, context, config, platDistribConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 有已加载的开屏时展示并返回 true */
    public boolean show() {
        if (!isLoaded()) {
            log("show no ad loaded");
            return false;
        }
        reportPlatformRequest();
        show(new AdShowCallback() {
            @Override
            public void onAdFailedToShow(String reason) {
                log("onAdFailedToShow " + reason);
            }

            @Override
            public void onAdSuccessShow() {
            }
        });
        return true;
    }

    public void remove() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        for (AdapterBase adapter : platIdAdapters.values()) {
            adapter.finish();
        }
        platIdAdapters.clear();
        loadedAdapters.clear();
        showingAdapter = null;
        adListener = null;
        container = null;
        context = null;
    }

    @Override
    public void onReceiveAdSuccess(AbstractHotSplashAdapter adapter) {
        super.onAdLoaded(adapter);
        if (adListener != null) {
            adListener.onReceiveAdSuccess();
        }
    }

    @Override
    public void onReceiveAdFailed(AbstractHotSplashAdapter adapter, String msg) {
        log("onReceiveAdFailed " + msg);
        super.checkRequestComplete();
    }

    @Override
    public void onShowAd(AbstractHotSplashAdapter adapter) {
        reportPlatformBack();
        if (adListener != null) {
            adListener.onShowAd();
        }
    }

    @Override
    public void onClickAd(AbstractHotSplashAdapter adapter) {
        if (adListener != null) {
            adListener.onClickAd();
        }
    }

    @Override
    public void onCloseAd(AbstractHotSplashAdapter adapter) {
        if (adListener != null) {
            adListener.onCloseAd();
        }
        super.onAdClosed(adapter);
        // 关闭后为下次回到前台再加载
        requestAdapters();
    }
}
