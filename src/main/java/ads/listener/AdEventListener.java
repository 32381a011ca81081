package ads.listener;

import ads.mediation.adapters.AbstractAdapter;

/**
 *
 * 广告 - 事件监听器
 *
 */
public interface AdEventListener {

    /**
     * 成功加载
     */
    void onReceiveAdSuccess(AbstractAdapter adapter);

    /**
     * 加载失败
     */
    void onReceiveAdFailed(AbstractAdapter adapter, String msg);

    /**
     * 广告曝光
     */
    void onShowAd(AbstractAdapter adapter);

    /**
     * 广告被点击
     */
    void onClickAd(AbstractAdapter adapter);

    /**
     * 广告关闭
     */
    void onCloseAd(AbstractAdapter adapter);

}
