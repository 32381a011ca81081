/*
 * Callbacks a bid ad controller sends to its owner across one ad's life: request, load result,
 * show, click, completion, reward, close, and the bid win with its price.
 */
package adsdk.bidding.platform.ads.common;

public interface AdListener2 {

    // 发起广告请求
    public void onAdRequest();

    // 广告加载成功
    public void onAdLoaded();

    // 广告加载失败
    public void onAdLoadFailed();

    // 广告准备展示
    public void onAdShow();

    // 广告展示失败
    public void onAdShowFailed(String msg);

    // 广告被点击
    public void onAdClick();

    // 视频广告播放完毕
    public void onAdCompleted();

    // 广告奖励
    public void onAdRewarded(String content);

    // 关闭广告
    public void onAdClosed();

    // 广告竞价成功
    public void onAdBidAuction();

    // 广告竞价成功价格
    public void onAdBidPrice(int price);
}
