package ads.listener;

/**
 *
 * 广告回调监听
 *
 */
public interface SimpleAdListener {

    /**
     * 成功加载
     */
    void onReceiveAdSuccess();

    /**
     * 加载失败
     */
    void onReceiveAdFailed(String msg);

    /**
     * 广告曝光
     */
    void onShowAd();

    /**
     * 点击广告
     */
    void onClickAd();

    /**
     * 广告关闭
     */
    void onCloseAd();

}
