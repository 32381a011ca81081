package ads.listener;

import ads.mediation.adapters.AbstractBannerAdapter;

/**
 *
 * Banner广告 - 事件监听器
 *
 */
public interface BannerAdapterListener {

    /**
     * 成功加载
     */
    void onReceiveAdSuccess(AbstractBannerAdapter adapter);

    /**
     * 加载失败
     */
    void onReceiveAdFailed(AbstractBannerAdapter adapter, String msg);

    /**
     * 广告曝光
     */
    void onShowAd(AbstractBannerAdapter adapter);

    /**
     * 广告被点击
     */
    void onClickAd(AbstractBannerAdapter adapter);

    /**
     * 广告关闭
     */
    void onCloseAd(AbstractBannerAdapter adapter);

}
