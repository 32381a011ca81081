package ads.listener;

import ads.mediation.adapters.BaseInterstitialAdapter;

/**
 *
 * 广告 - 事件监听器
 *
 */
public interface InterstitialEventListener {

    /**
     * 成功加载
     */
    void onReceiveAdSuccess(BaseInterstitialAdapter adapter);

    /**
     * 加载失败
     */
    void onReceiveAdFailed(BaseInterstitialAdapter adapter, String msg);

    /**
     * 广告曝光
     */
    void onShowAd(BaseInterstitialAdapter adapter);

    /**
     * 广告被点击
     */
    void onClickAd(BaseInterstitialAdapter adapter);

    /**
     * 广告关闭
     */
    void onCloseAd(BaseInterstitialAdapter adapter);

}
