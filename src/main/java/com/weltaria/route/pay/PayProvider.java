package com.weltaria.route.pay;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.lorlatra.annotation.router.IProvider;
import com.weltaria.common.login.ThirdLoginDelegate;
import com.weltaria.route.pay.callback.CertificationDelegate;
import com.weltaria.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.weltaria.route.pay.callback.GetFixOrdersByPlatCallback;
import com.weltaria.route.pay.callback.NewOrderInfoCallback;
import com.weltaria.route.pay.callback.ReportTestDeviceCallback;
import com.weltaria.route.pay.callback.StartRestoreStaticCallback;
import com.weltaria.route.pay.callback.SubscriptionResultCallback;
import com.weltaria.route.pay.callback.TrackPayResultToServerCallback;
import com.weltaria.route.pay.callback.TrackPlatPayResultToServerCallback;

public interface PayProvider extends IProvider {
    /**
     * app 前台时调用(在子activity中调用)
     */
    void onStart();
    /**
     * app 后台时调用(在子activity中调用)
     *
     */
    void onStop();

    /**
     * @Description: 生命周期前置需要在oncreate之前执行
     * 强制离线处理，在游戏内第一加载场景执行
     */
    void initInApplication(Application context);
    /**
     * @Description: 启动页面（有隐私合规组件的 则调用这个方法）
     */
    void initInStartAct(Context context);

    /**
     * @Description: 启动页面（游戏中的第一个场景加载完成时才执行 且没有隐私合规组件的 则调用这个方法）
     * 在游戏内失败
     */
    void initInGameFirstSceneLoadEnd(Context context);

    /**
     * @Description: 接入隐私合规 则在同意隐私合规后用这个
     */
    void initAfterPrivacy(Context context);

    /**
     * Please call me in the onResume
     */
    void onResume();

    /**
     * Please call me in the onPause
     */
    void onPause();

    /**
     * 和initInGameFirstSceneLoadEnd基本一样，
     */
    void init(Context context);

    /**
     * called onCreate(..)
     * @param context
     * @param isSupportDebugBillingClient 无效暂时不要调用这个方法
     */
    void init(Context context, boolean isSupportDebugBillingClient);

    void onDestroy();

    /**
     * @Description: cocos接口 在cocos那边调用
     * 获取支付的状态 在支持支付调用支付接口返回
     */
     int getPayStatusStatic();


    /**
     * @Description: cocos接口 暂时都没有使用
     * 报错错误码
     * @param code
     * @param orderId
     */
     void setPayStatusStatic(int code, String orderId);

    /**
     *发起订单，获取订单号
     */
    void newOrderInfoByGameStatic(final String productId, String transactionId, NewOrderInfoCallback newOrderInfoCallback);

    /**
     * 结束订单
     */
    void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback getFixOrdersByPlatCallback);

    /**
     * 结束某个订单
     * @param productID
     * @param orderId
     */
    void fixOrderResultByPlatStatic(String productID, String orderId, String error);

    /**
     * @Description: cocos接口 在cocos那边调用已经不存在
     * 获取支付通道
     * @return
     */
     String getPayVarStatic();

    /**
     * @Description: 暂时不要用
     * * 平台固有参数
     *
     * @return
     */
     String getPlatKeyStatic();


    /**
     * @Description: cocos接口 已经不在用
     * @return
     */
     int getServerStatusStatic(String orderId);

    /**
     * 停止当前的订单
     * @param orderId
     */
    void payFailEventStatic(String orderId);

    /**
     * 不会向用户信息 丢弃
     * @param orderId
     */
    void payShowEventStatic(String orderId);

    /**
     * 不会向用户信息 丢弃
     * @param orderId
     */
    void payClickEventStatic(String orderId);

    /**
     * 应用市场打开相应的应用
     */
    void jumpStoreComment();

    boolean canJumpStoreComment();

    /**
     * 获取订单数量
     * @param productId
     * @return
     */
     String getProductInfoStatic(String productId);


    /**
     * @Description: 旧版本 必须要实现 false
     * gp 是否需要 回复 允许支付
     *
     * @return
     */
     boolean isNeedResotreStatic();

    /**
     * 旧版本接口 必须实现在initInStartAct里 调用， false
     *
     * @param callback
     */
     void startRestoreStatic(StartRestoreStaticCallback callback);

    /**
     * 恢复某个商品的购买
     */
    String restoreProductStatic(String productId);


    /**
     * @Description:旧版本 多余的接口 没有在使用
     * 是否允许商店支付 ps：如果允许商店支付是保留 允许支付的关闭按钮
     *
     * @return
     */
     boolean supportMsgPayStatic();

    /**
     * @Description: 旧版本 多余的接口 没有在使用
     *  是否显示 支付活跃的数据 ps：如果为显示 是积分墙不用调打点（适用于积分墙模式）
     * @return
     */
     boolean isShowBuyPriceMoreThen30Static();

   /**
     * @Description: 旧版本 没有在使用
     * 是否应许在游戏中支付
     * @return
     */
     boolean isSupportPayStatic();


    /******************************************* 内购 ************************************************/

    /**
     * @Description:进行内购 cocos 点击支付按钮
     * 使用cocos加载的方式 return ""
     * @param productId
     */
     String buyProductStatic(String productId);

    /**
     * @Description:静态接口 不用调用
     *
     * @param productId
     * @param orderId
     * @param callback
     */
     void buyProductStatic(String productId, String orderId, TrackPlatPayResultToServerCallback callback);

    /**
     * @Description: 旧的view支付
     * 打点充值
     */
    void buySuccessCallBackFormUserStatic(String orderId, TrackPayResultToServerCallback callback);

    /**
     * @Description: 购买后的操作回调 静态接口 cocos那边没有使用
     * 逻辑操作
     */
    void buyProductEventStatic(String productId, String orderId);

    /**
     * 查询商品的名字
     * @param productId
     * @return
     */
     String getProductNameStatic(String productId);

    /**
     * 查询商品是否有未结束的订单
     *
     * @param productId
     * @return
     */
    boolean hasUnFinishOrderStatic(String productId);

    /**
     * 查询所有未完成订单的订单号
     * <p>
     * return orderId1,orderId2,orderId3
     *
     * @return
     */
    String getAllUnFinishOrderIDStatic();

    /**
     * 查询失败请求的订单
     * <p>
     * return orderId1,orderId2,orderId3
     *
     * @return
     */
    String getAllFailedOrderIDStatic();
    /*******************************************************************************************/

    /**
     * @Description: 强制离线 bu识别多云
     * 单机游戏强制离线 ps：退出dialog
     */
    void exit(Context context);

    /**
     * @Description:
     * 返回后退键，在接入隐私合规 且android 12 以上 会有权限弹出框
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);


    /**
     * service 组件的onStartCommand 调用
     * 支持认证调用
     *
     */
    void startCertification(CertificationDelegate certificationDelegate);


    /**
     * 启动认证 type 来确定落地页面
     *
     * @param certificationDelegate
     * @param type                  type = 0
     */
    void startCertification(CertificationDelegate certificationDelegate, int type);


    /**
     * 判断某个支付id 是否需要认证
     *
     * @param isStartPay
     * @return
     */
    boolean needCertification(boolean isStartPay);

    /*****************************************启动app*************************************/
    /**
     * firebase调用
     * 冷启动
     */
    void launcherOnCreate(Intent intent);

    boolean launcherByGameCenter();

    /**
     * 进入游戏平台界面
     *
     */
    void jumpGameCenter();

    void jumpLeisureSubject();

    /**
     * 接入第三方sdk 平台上报
     */
    void thirdUserLogin(ThirdLoginDelegate user);


    /**
     * 判断型按钮 已该完成
     * ps:不在停止界面支持猜你喜欢
     */
    void jumpGameRecommendStatic();

    /**
     * 游戏平台
     */
    void gameCenterStatic();

    /**
     * 去除所有广告的静态接口
     */
    void onRemoveAdsStatic();

    /**
     * 去除视频广告静态接口
     */
    void onRemoveVideoAdsStatic();


    void onRestoreAdsStatic();


    void onRestoreVideoAdsStatic();

    /**
     * 强制离线
     * @return
     */
    boolean supportExit();

    /**
     * 应用标记
     * @return
     */
    int getMarketType();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean isLimitPay();

    void reportTestDevice(ReportTestDeviceCallback reportTestDeviceCallback);


    void queryOrderfromServerStatic(String orderId, int type);

    boolean queryUnFinishOrderFromServerStatic();

    void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback getFailedOrdersByPlatCallback);

    void getSubscriptionResultStatic(String productId, String orderId, SubscriptionResultCallback subscriptionResultCallback);

    void manageSubscriptionStatic(String productId);

    void loadProductInfoStatic(String productId);

    /**
     * 进入游戏触摸开始判断
     * @param event
     */
    void dispatchTouchEvent(MotionEvent event);
}
