/*
 * Routes each PayProvider call into the pay module. Most methods pass their arguments unchanged to
 * a static method of PayManagerCom or to an instance method of its getInstance() singleton. The
 * four ad statistic hooks go to PayStatisticUtil instead, and reportTestDevice calls PayServerApi
 * itself. The class has no fields, so all state lives in those targets and each return value comes
 * back from them as is. The order of calls, such as which init step runs first, is left to the
 * caller.
 */
package com.weltaria.pay.provider;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.weltaria.common.announcement.net.NetCallback;
import com.weltaria.common.announcement.net.NetResultBean;
import com.weltaria.common.login.ThirdLoginDelegate;
import com.weltaria.pay.PayManagerCom;
import com.weltaria.pay.PayStatisticUtil;
import com.weltaria.route.pay.PayProvider;
import com.weltaria.route.pay.callback.CertificationDelegate;
import com.weltaria.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.weltaria.route.pay.callback.GetFixOrdersByPlatCallback;
import com.weltaria.route.pay.callback.NewOrderInfoCallback;
import com.weltaria.route.pay.callback.ReportTestDeviceCallback;
import com.weltaria.route.pay.callback.StartRestoreStaticCallback;
import com.weltaria.route.pay.callback.SubscriptionResultCallback;
import com.weltaria.route.pay.callback.TrackPayResultToServerCallback;
import com.weltaria.route.pay.callback.TrackPlatPayResultToServerCallback;

/**
 * 可路由的支付类，所有调用委托给 PayManagerCom
 */
public class PayProviderImpl implements PayProvider {
    /**
     * Static-style entries like this one call PayManagerCom class methods directly without going
     * through getInstance(), while the instance-style entries below go through the singleton.
     */
    @Override
    public void buyProductEventStatic(String productName, String payPoint) {
        PayManagerCom.buyProductEventStatic(productName, payPoint);
    }

    /**
     * Returns whatever string PayManagerCom gives for the product id. The three-argument overload
     * near the end of the class reports its outcome through a callback rather than a return value.
     */
    @Override
    public String buyProductStatic(String productId) {
        return PayManagerCom.buyProductStatic(productId);
    }

    /**
     * The status id and callback are passed on together, so the callback is invoked, if at all, by
     * PayManagerCom and not here.
     */
    @Override
    public void buySuccessCallBackFormUserStatic(String statusId, TrackPayResultToServerCallback callback) {
        PayManagerCom.buySuccessCallBackFormUserStatic(statusId, callback);
    }

    @Override
    public boolean canJumpStoreComment() {
        return com.weltaria.pay.PayManagerCom.getInstance().canJumpStoreComment();
    }

    /**
     * Passes each touch event from the host unchanged. Nothing here filters or consumes it, and no
     * result goes back to the caller.
     */
    @Override
    public void dispatchTouchEvent(MotionEvent motionEvent) {
        com.weltaria.pay.PayManagerCom.getInstance().dispatchTouchEvent(motionEvent);
    }

    @Override
    public void exit(Context context) {
        com.weltaria.pay.PayManagerCom.getInstance().exit(context);
    }

    @Override
    public void fixOrderResultByPlatStatic(String productId, String orderId, String platName) {
        PayManagerCom.fixOrderResultByPlatStatic(productId, orderId, platName);
    }

    @Override
    public void gameCenterStatic() {
        PayManagerCom.gameCenterStatic();
    }

    @Override
    public String getAllFailedOrderIDStatic() {
        return PayManagerCom.getAllFailedOrderIDStatic();
    }

    @Override
    public String getAllUnFinishOrderIDStatic() {
        return PayManagerCom.getAllUnFinishOrderIDStatic();
    }

    @Override
    public void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback callback) {
        PayManagerCom.getFailedOrdersByPlatStatic(callback);
    }

    @Override
    public void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback callback) {
        PayManagerCom.getFixOrdersByPlatStatic(callback);
    }

    /**
     * The int code comes straight from the singleton and is not interpreted here.
     */
    @Override
    public int getMarketType() {
        return PayManagerCom.getInstance().getMarketType();
    }

    /**
     * Reads the status through the static accessor, and its counterpart setPayStatusStatic further
     * down also writes through PayManagerCom, together with an order id.
     */
    @Override
    public int getPayStatusStatic() {
        return PayManagerCom.getPayStatusStatic();
    }

    @Override
    public String getPayVarStatic() {
        return PayManagerCom.getPayVarStatic();
    }

    @Override
    public String getPlatKeyStatic() {
        return PayManagerCom.getPlatKeyStatic();
    }

    @Override
    public String getProductInfoStatic(String infoName) {
        return PayManagerCom.getProductInfoStatic(infoName);
    }

    @Override
    public String getProductNameStatic(String productId) {
        return PayManagerCom.getProductNameStatic(productId);
    }

    @Override
    public int getServerStatusStatic(String orderId) {
        return PayManagerCom.getServerStatusStatic(orderId);
    }

    @Override
    public void getSubscriptionResultStatic(String orderId, String sku, SubscriptionResultCallback callback) {
        PayManagerCom.getSubscriptionResultStatic(orderId, sku, callback);
    }

    @Override
    public boolean hasUnFinishOrderStatic(String rsSkuId) {
        return PayManagerCom.hasUnFinishOrderStatic(rsSkuId);
    }

    /**
     * This one-argument init, the overload taking ignoreInitLeisure, and the initInApplication,
     * initInStartAct, initAfterPrivacy and initInGameFirstSceneLoadEnd hooks all forward to the
     * same singleton. When each one runs is decided by the caller.
     */
    @Override
    public void init(Context context) {
        com.weltaria.pay.PayManagerCom.getInstance().init(context);
    }

    @Override
    public void initAfterPrivacy(Context context) {
        com.weltaria.pay.PayManagerCom.getInstance().initAfterPrivacy(context);
    }

    @Override
    public void initInApplication(Application app) {
        com.weltaria.pay.PayManagerCom.getInstance().initInApplication(app);
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        com.weltaria.pay.PayManagerCom.getInstance().initInGameFirstSceneLoadEnd(context);
    }

    @Override
    public void initInStartAct(Context context) {
        com.weltaria.pay.PayManagerCom.getInstance().initInStartAct(context);
    }

    @Override
    public boolean isLimitPay() {
        return com.weltaria.pay.PayManagerCom.getInstance().isLimitPay();
    }

    /**
     * The interface name isNeedResotreStatic maps onto PayManagerCom.isNeedRestoreStatic, so
     * renaming either side means updating this mapping.
     */
    @Override
    public boolean isNeedResotreStatic() {
        return PayManagerCom.isNeedRestoreStatic();
    }

    @Override
    public boolean isShowBuyPriceMoreThen30Static() {
        return PayManagerCom.isShowBuyPriceMoreThen30Static();
    }

    @Override
    public boolean isSupportPayStatic() {
        return PayManagerCom.isSupportPayStatic();
    }

    @Override
    public void jumpGameCenter() {
        com.weltaria.pay.PayManagerCom.getInstance().jumpGameCenter();
    }

    @Override
    public void jumpGameRecommendStatic() {
        PayManagerCom.jumpGameRecommendStatic();
    }

    @Override
    public void jumpLeisureSubject() {
        com.weltaria.pay.PayManagerCom.getInstance().jumpLeisureSubject();
    }

    @Override
    public void jumpStoreComment() {
        com.weltaria.pay.PayManagerCom.getInstance().jumpStoreComment();
    }

    @Override
    public boolean launcherByGameCenter() {
        return com.weltaria.pay.PayManagerCom.getInstance().launcherByGameCenter();
    }

    @Override
    public void launcherOnCreate(Intent intent) {
        com.weltaria.pay.PayManagerCom.getInstance().launcherOnCreate(intent);
    }

    @Override
    public void loadProductInfoStatic(String versionCode) {
        PayManagerCom.loadProductInfoStatic(versionCode);
    }

    @Override
    public void manageSubscriptionStatic(String productId) {
        com.weltaria.pay.PayManagerCom.getInstance().manageSubscriptionStatic(productId);
    }

    @Override
    public boolean needCertification(boolean forcedPhoneSwitch) {
        return com.weltaria.pay.PayManagerCom.getInstance().needCertification(forcedPhoneSwitch);
    }

    @Override
    public void newOrderInfoByGameStatic(String platformKey, String orderId, NewOrderInfoCallback callback) {
        PayManagerCom.newOrderInfoByGameStatic(platformKey, orderId, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        com.weltaria.pay.PayManagerCom.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        com.weltaria.pay.PayManagerCom.getInstance().onDestroy();
    }

    @Override
    public void onPause() {
        com.weltaria.pay.PayManagerCom.getInstance().onPause();
    }

    /**
     * The ad removal and restore hooks bypass PayManagerCom and go to PayStatisticUtil static
     * methods.
     */
    @Override
    public void onRemoveAdsStatic() {
        PayStatisticUtil.onRemoveAdsStatic();
    }

    @Override
    public void onRemoveVideoAdsStatic() {
        PayStatisticUtil.onRemoveVideoAdsStatic();
    }

    /**
     * The permissions and grantResults arrays are handed on as the same references, not copied
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        com.weltaria.pay.PayManagerCom.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestoreAdsStatic() {
        PayStatisticUtil.onRestoreAdsStatic();
    }

    @Override
    public void onRestoreVideoAdsStatic() {
        PayStatisticUtil.onRestoreVideoAdsStatic();
    }

    /**
     * The lifecycle callbacks onStart, onResume, onPause, onStop and onDestroy take no arguments
     * here and reach the singleton in whatever order the host calls them.
     */
    @Override
    public void onResume() {
        com.weltaria.pay.PayManagerCom.getInstance().onResume();
    }

    @Override
    public void onStart() {
        com.weltaria.pay.PayManagerCom.getInstance().onStart();
    }

    @Override
    public void onStop() {
        com.weltaria.pay.PayManagerCom.getInstance().onStop();
    }

    @Override
    public void payClickEventStatic(String payPoint) {
        PayManagerCom.payClickEventStatic(payPoint);
    }

    @Override
    public void payFailEventStatic(String payPoint) {
        PayManagerCom.payFailEventStatic(payPoint);
    }

    @Override
    public void payShowEventStatic(String payPoint) {
        PayManagerCom.payShowEventStatic(payPoint);
    }

    /**
     * Forwards to queryOrderFromServerStatic even though this interface name has a lowercase f.
     * The sku and times pass through unchanged, and their meaning is up to PayManagerCom.
     */
    @Override
    public void queryOrderfromServerStatic(String sku, int times) {
        PayManagerCom.queryOrderFromServerStatic(sku, times);
    }

    @Override
    public boolean queryUnFinishOrderFromServerStatic() {
        return PayManagerCom.queryUnFinishOrderFromServerStatic();
    }

    /**
     * Unlike the other methods, this one builds its own adapter: it starts the request through
     * PayServerApi and turns the network callback into the simpler ReportTestDeviceCallback.
     */
    @Override
    public void reportTestDevice(ReportTestDeviceCallback reportCallback) {
        com.weltaria.pay.PayServerApi.reportTestDevice(new NetCallback<NetResultBean>() {
            // On success the NetResultBean is dropped, so the caller only learns that the report
            // succeeded.
            @Override
            public void onSuccess(NetResultBean dbtNetResultBean) {
                // A null reportCallback is allowed: the request is still sent and its outcome is
                // ignored.
                if (reportCallback != null)
                    reportCallback.onSuccess();
            }
            // The failure code and message are passed through verbatim.
            @Override
            public void onFailed(String code, String message) {
                if (reportCallback != null)
                    reportCallback.onFailed(code, message);
            }
        });

    }

    @Override
    public String restoreProductStatic(String orderId) {
        return PayManagerCom.restoreProductStatic(orderId);
    }

    @Override
    public void setPayStatusStatic(int status, String orderId) {
        PayManagerCom.setPayStatusStatic(status, orderId);
    }

    @Override
    public void startCertification(CertificationDelegate certificationDelegate, int style) {
        com.weltaria.pay.PayManagerCom.getInstance().startCertification(certificationDelegate, style);
    }

    @Override
    public void startRestoreStatic(StartRestoreStaticCallback callback) {
        PayManagerCom.startRestoreStatic(callback);
    }

    @Override
    public boolean supportExit() {
        return com.weltaria.pay.PayManagerCom.getInstance().supportExit();
    }

    @Override
    public boolean supportMsgPayStatic() {
        return PayManagerCom.supportMsgPayStatic();
    }

    @Override
    public void thirdUserLogin(ThirdLoginDelegate loginInfo) {
        com.weltaria.pay.PayManagerCom.getInstance().thirdUserLogin(loginInfo);
    }

    /**
     * Overload for a named platform: the result goes to the TrackPlatPayResultToServerCallback
     * instead of being returned, unlike buyProductStatic(String).
     */
    @Override
    public void buyProductStatic(String platformName, String productId, TrackPlatPayResultToServerCallback callback) {
        PayManagerCom.buyProductStatic(platformName,productId, callback);
    }

    /**
     * Also passes ignoreInitLeisure to the singleton's two-argument init, while the one-argument
     * init above calls the singleton's one-argument overload.
     */
    @Override
    public void init(Context context, boolean ignoreInitLeisure) {
        com.weltaria.pay.PayManagerCom.getInstance().init(context, ignoreInitLeisure);
    }

    /**
     * Variant without a style argument, so choosing a style is left to the singleton's own
     * one-argument overload.
     */
    @Override
    public void startCertification(CertificationDelegate certificationDelegate) {
        com.weltaria.pay.PayManagerCom.getInstance().startCertification(certificationDelegate);
    }


}
