package ads.listener;

import ads.mediation.adapters.AbstractHotSplashAdapter;

/**
 *
 * 广告 - 事件监听器
 *
 */
public interface BannerEventListener {

    /**
     * 成功加载
     */
    void onReceiveAdSuccess(AbstractHotSplashAdapter adapter);

    /**
     * 加载失败
     */
    void onReceiveAdFailed(AbstractHotSplashAdapter adapter, String msg);

    /**
     * 广告曝光
     */
    void onShowAd(AbstractHotSplashAdapter adapter);

    /**
     * 广告被点击
     */
    void onClickAd(AbstractHotSplashAdapter adapter);

    /**
     * 广告关闭
     */
    void onCloseAd(AbstractHotSplashAdapter adapter);

}
