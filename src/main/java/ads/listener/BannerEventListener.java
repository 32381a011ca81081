package ads.listener;

import ads.config.adapters.BaseBannerAdapter;

/**
 *
 * 广告 - 事件监听器
 *
 */
public interface BannerEventListener {

    /**
     * 成功加载
     */
    void onReceiveAdSuccess(BaseBannerAdapter adapter);

    /**
     * 加载失败
     */
    void onReceiveAdFailed(BaseBannerAdapter adapter, String msg);

    /**
     * 广告曝光
     */
    void onShowAd(BaseBannerAdapter adapter);

    /**
     * 广告被点击
     */
    void onClickAd(BaseBannerAdapter adapter);

    /**
     * 广告关闭
     */
    void onCloseAd(BaseBannerAdapter adapter);

}
