package com.weltaria.route.feednative;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlatra.annotation.router.IProvider;

public interface FeedNativeProvider extends IProvider  {

    /**
     * 如果游戏有import SoNativeSDK,主activity继承此接口
     * 初始化feed
     * @param activity 主Activity
     * @param mBannerContainer main commom Feed
     */
    void init(final Activity activity, FrameLayout mBannerContainer);
    /**
     * 旧的NativeView广告（这个广告必须在调用了loadNativeVideo()接口后使用）
     */
    int createFeedWidget();

    /**
     * 播放视频按钮,如果返回的是-2或则-4,cocos可以不在关心创建feedid的顺序,可以不调用上面createFeedWidget(),在传入-2或者是-4后,强制创建
     * @param x
     * @param y
     * @param textColor
     * @param textSize
     * @return
     */
    int loadAndShowNewIconAndStreamerAdsStatic(String text, int textColor, int textSize, int x, int y, int width);

    /**
     * 创建icon-feeds 静态接口, 返回的创建跟banner进行创建区分
     * @param type
     * @param iconNum
     * @param xArr
     * @param yArr
     * @param widthArr
     * @param heightArr
     * @param idArr
     * @param ishorizontal
     * @return
     */
    int showFeedStatic(int type, int iconNum, int[] xArr, int[] yArr, int[] widthArr, int[] heightArr, int[] idArr, int[] ishorizontal);

    /**
     * 释放NativeView广告（这个广告必须在调用了loadNativeVideo()接口后使用）
     *
     * @param mFeedWidgetId 用showFeedWidget()返回的NativeView的id
     */
    void removeNativeWidget(int mFeedWidgetId);

    /**
     * @Description: 加载磨砂native广告的接口 isHorizontal = false (高为412竖广告)，isHorizontal = true（高为210的横广告）
     */
    boolean loadFeedNative(int type, int viewWidth, int nativeAdsWidth);

    /**
     * @Description: 加载磨砂native广告的接口 isHorizontal = false (高为412竖广告)，isHorizontal = true（高为210的横广告）
     */
    int loadFeedNativeNew(int type, int viewWidth, int nativeAdsWidth);

    /**
     * @Description: 广告显示的接口
     */
    void showFeedNative(int type, int x, int y);

    /**
     * 适用于只4个原生广告，removeAdsStatic是移除对应对的广告，如果需要显示广告，会调用initFeedAdsStatic
     * @param countType
     * @param position
     * @param nativeAdsView
     */
    void removeAdsStatic(int countType, int position, ViewGroup nativeAdsView);

    /**
     * 适用于只4个原生广告
     * @param countType
     * @param position
     */
    void initFeedAdsStatic(int countType, int position);


    /**
     * 移除创建的feed
     * @param feedId
     */
    void removeFeedWidgetStatic(int feedId);

    /**
     * 隐藏创建的feed
     * @param feedId
     */
    void setFeedVisible(int feedId, boolean isShow);

    /**
     * 移除创建的频按钮(cocos创建的可以忽略)
     * @param showId
     */
    void removeNewIconAndStreamerAdsStatic(String showId, int feedId);

    /**
     * 设置位置
     * @param feedId
     * @param x
     * @param y
     * @param w
     * @param h
     */
    void setFeedWidgetRect(int feedId, int x, int y, int w, int h);

    /**
     *
     * @param feedId
     * @param mPos
     * @param x
     * @param y
     * @param w
     * @param h
     */
    void setFeedWidgetRectNew(int feedId, String mPos, int x, int y, int w, int h);

    /**
     * 大feed 设置背景颜色
     * @param feedId
     * @param color
     * @param width
     * @param height
     * @param iconNum
     */
    void setBigFeedViewColor(int feedId, String color, int width, int height, int iconNum);
    /**
     * 初始化游戏结束大ADS
     */
    void initGameOverBigAdsStatic();

    void requestGameOverBigAdsStatic();

    /**
     * 新的广告数据拉取
     */
    void initVideoAds(Context context);

    int canLoadAdsDataStatic(int viewWidth, int nativeAdsWidth);

    /**
     * 设置播放feed
     * @param adId
     * @param visible
     */
    void setFeedVisibleStatic(int adId, boolean visible);

    //获取创建广告的状态
    int getFeedStatusStatic(int viewWidth, int nativeAdsWidth);

    /**
     * 初始化游戏结束大ADS
     */
    void initGameOverBigAds(Context context, boolean isHorizontal, boolean needShow);
}
