/*
 * Lazily created singleton facade over a PayProvider that the private constructor fetches once
 * from DBTRouter; the field is never reassigned, so the instance keeps that first lookup for its
 * whole life. Each instance method forwards to the provider when it is present. When it is null,
 * getters return a fixed default, void methods return silently, and callback-style methods call
 * their callback at once with an empty or failure result so callers waiting on it still get an
 * answer. The init variants and lifecycle hooks are plain forwards, and this class enforces no
 * order among them.
 */
package com.weltaria.common.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.lorlatra.annotation.router.DBTRouter;
import com.weltaria.common.login.ThirdLoginDelegate;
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

import java.util.ArrayList;

public class PayManagerHelper {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile PayManagerHelper mInstance;
    /**
     * Assigned only in the constructor and possibly null; every instance method tests it before
     * use.
     */
    private PayProvider payProvider;

    private PayManagerHelper(){
        payProvider = DBTRouter.getInstance().getSingleProvider(PayProvider.class);
    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each building an instance.
     */
    public static PayManagerHelper getInstance() {
        if (mInstance == null) {
            synchronized (PayManagerHelper.class) {
                if (mInstance == null) {
                    mInstance = new PayManagerHelper ();
                }
            }
        }
        return mInstance;
    }

    public void buyProductEventStatic(String productId, String event) {
        if(payProvider==null) return;
        payProvider.buyProductEventStatic(productId,event);
    }

    /**
     * Returns an empty string instead of a purchase result when there is no provider.
     */
    public String buyProductStatic(String productId) {
        if(payProvider==null) return "";
        return payProvider.buyProductStatic(productId);
    }

    /**
     * With no provider the callback is still invoked exactly once, with orderInfo echoed back, "0"
     * as the second argument, empty strings in the other string slots and
     * System.currentTimeMillis() as the long. The method then returns without attempting a
     * purchase.
     */
    public void buyProductStatic(String productId, String orderInfo, TrackPlatPayResultToServerCallback callback) {
        if(payProvider==null){
            if(callback!=null){
                callback.trackPlatPayResultToServer(orderInfo,"0","", "", System.currentTimeMillis(),"");
            }
            return;
        }
        payProvider.buyProductStatic(productId, orderInfo, callback);
    }

    /**
     * Without a provider the callback fires immediately with three empty strings and 0, and
     * orderId is ignored.
     */
    public void buySuccessCallBackFormUserStatic(String orderId, TrackPayResultToServerCallback callback) {
        if(payProvider==null){
            if(callback!=null){
                callback.trackPayResultToServer("","","", 0);
            }
            return;
        }
        payProvider.buySuccessCallBackFormUserStatic(orderId, callback);
    }

    public boolean canJumpStoreComment() {
        if(payProvider==null) return false;
        return payProvider.canJumpStoreComment();
    }

    public void dispatchTouchEvent(MotionEvent event) {
        if(payProvider==null) return;
        payProvider.dispatchTouchEvent(event);
    }

    public void exit(Context context) {
        if(payProvider==null) return;
        payProvider.exit(context);
    }

    public void fixOrderResultByPlatStatic(String orderId, String platOrderId, String result) {
        if(payProvider==null) return;
        payProvider.fixOrderResultByPlatStatic(orderId, platOrderId, result);
    }

    public void gameCenterStatic() {
        if(payProvider==null) return;
        payProvider.gameCenterStatic();
    }

    /**
     * The order-ID getters fall back to an empty string when the provider is absent.
     */
    public String getAllFailedOrderIDStatic() {
        if(payProvider==null) return "";
        return payProvider.getAllFailedOrderIDStatic();
    }

    public String getAllUnFinishOrderIDStatic() {
        if(payProvider==null) return "";
        return payProvider.getAllUnFinishOrderIDStatic();
    }

    /**
     * The fallback passes a new empty ArrayList rather than null, so a callback that iterates the
     * list works unchanged.
     */
    public void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback callback) {
        if(payProvider==null){
            if(callback!=null){
                callback.getFailedOrdersByPlatCallback(new ArrayList<>());
            }
            return;
        }
        payProvider.getFailedOrdersByPlatStatic(callback);
    }

    /**
     * Same empty-list fallback as getFailedOrdersByPlatStatic.
     */
    public void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback callback) {
        if(payProvider==null){
            if(callback!=null){
                callback.getFixOrdersByPlatCallback(new ArrayList<>());
            }
            return;
        }
        payProvider.getFixOrdersByPlatStatic(callback);
    }

    /**
     * Both int getters here fall back to 0.
     */
    public int getMarketType() {
        if(payProvider==null) return 0;
        return payProvider.getMarketType();
    }

    public int getPayStatusStatic() {
        if(payProvider==null) return 0;
        return payProvider.getPayStatusStatic();
    }

    /**
     * Unlike the other string getters, this one falls back to the fixed string "2.1" rather than
     * an empty string.
     */
    public String getPayVarStatic() {
        if(payProvider==null) return "2.1";
        return payProvider.getPayVarStatic();
    }

    public String getPlatKeyStatic() {
        if(payProvider==null) return "";
        return payProvider.getPlatKeyStatic();
    }

    public String getProductInfoStatic(String productId) {
        if(payProvider==null) return "";
        return payProvider.getProductInfoStatic(productId);
    }

    public String getProductNameStatic(String productId) {
        if(payProvider==null) return "";
        return payProvider.getProductNameStatic(productId);
    }

    /**
     * Returns 0 for any key when there is no provider.
     */
    public int getServerStatusStatic(String key) {
        if(payProvider==null) return 0;
        return payProvider.getServerStatusStatic(key);
    }

    /**
     * The fallback answers the callback with empty strings for the first two arguments, 0 for the
     * third and an empty string for the last.
     */
    public void getSubscriptionResultStatic(String productId, String orderId, SubscriptionResultCallback callback) {
        if(payProvider==null){
            if(callback!=null){
                callback.getSubscriptionResultCallBack("","",0, "");
            }
            return;
        }
        payProvider.getSubscriptionResultStatic(productId, orderId, callback);
    }

    public boolean hasUnFinishOrderStatic(String productId) {
        if(payProvider==null) return false;
        return payProvider.hasUnFinishOrderStatic(productId);
    }

    /**
     * Each init overload forwards to the provider's matching overload. Only the two-argument form
     * passes isTestMode through.
     */
    public void init(Context context) {
        if(payProvider==null) return;
        payProvider.init(context);
    }

    public void init(Context context,boolean isTestMode) {
        if(payProvider==null) return;
        payProvider.init(context, isTestMode);
    }

    public void initAfterPrivacy(Context context) {
        if(payProvider==null) return;
        payProvider.initAfterPrivacy(context);
    }

    public void initInApplication(Application application) {
        if(payProvider==null) return;
        payProvider.initInApplication(application);
    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        if(payProvider==null) return;
        payProvider.initInGameFirstSceneLoadEnd(context);
    }


    public void initInStartAct(Context context) {
        if(payProvider==null) return;
        payProvider.initInStartAct(context);
    }

    /**
     * isLimitPay, isNeedResotreStatic and isShowBuyPriceMoreThen30Static all answer true without a
     * provider, while isSupportPayStatic just below answers false.
     */
    public boolean isLimitPay() {
        if(payProvider==null) return true;
        return payProvider.isLimitPay();
    }

    public boolean isNeedResotreStatic() {
        if(payProvider==null) return true;
        return payProvider.isNeedResotreStatic();
    }

    public boolean isShowBuyPriceMoreThen30Static() {
        if(payProvider==null) return true;
        return payProvider.isShowBuyPriceMoreThen30Static();
    }

    public boolean isSupportPayStatic() {
        if(payProvider==null) return false;
        return payProvider.isSupportPayStatic();
    }

    public void jumpGameCenter() {
        if(payProvider==null) return;
        payProvider.jumpGameCenter();
    }

    public void jumpGameRecommendStatic() {
        if(payProvider==null) return;
        payProvider.jumpGameRecommendStatic();
    }

    public void jumpLeisureSubject() {
        if(payProvider==null) return;
        payProvider.jumpLeisureSubject();
    }

    public void jumpStoreComment() {
        if(payProvider==null) return;
        payProvider.jumpStoreComment();
    }

    public boolean launcherByGameCenter() {
        if(payProvider==null) return false;
        return payProvider.launcherByGameCenter();
    }

    public void launcherOnCreate(Intent intent) {
        if(payProvider==null) return;
        payProvider.launcherOnCreate(intent);
    }

    public void loadProductInfoStatic(String productIds) {
        if(payProvider==null) return;
        payProvider.loadProductInfoStatic(productIds);
    }

    /**
     * Reuses manageSubscriptionStatic with an empty product id, so it inherits that method's null
     * check.
     */
    public void manageAllSubscriptionStatic() {
        manageSubscriptionStatic("");
    }

    public void manageSubscriptionStatic(String productId) {
        if(payProvider==null) return;
        payProvider.manageSubscriptionStatic(productId);
    }

    /**
     * Without a provider the caller's own flag comes back unchanged: needCertification(true)
     * returns true and needCertification(false) returns false.
     */
    public boolean needCertification(boolean isNeedCertification) {
        if(payProvider!=null){
            return payProvider.needCertification(isNeedCertification);
        }
        return isNeedCertification;
    }

    /**
     * With no provider, payFailedCallback is called with two empty strings, so the caller's
     * failure path runs instead of waiting.
     */
    public void newOrderInfoByGameStatic(String productId, String payInfo, NewOrderInfoCallback callback) {
        if(payProvider==null){
            if(callback!=null){
                callback.payFailedCallback("","");
            }
            return;
        }
        payProvider.newOrderInfoByGameStatic(productId, payInfo, callback);
    }


    /**
     * The lifecycle and result hooks from here on are plain forwards that are dropped silently
     * when no provider exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(payProvider==null) return;
        payProvider.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        if(payProvider==null) return;
        payProvider.onDestroy();
    }

    public void onPause() {
        if(payProvider==null) return;
        payProvider.onPause();
    }

    public void onRemoveAdsStatic() {
        if(payProvider==null) return;
        payProvider.onRemoveAdsStatic();
    }


    public void onRemoveVideoAdsStatic() {
        if(payProvider==null) return;
        payProvider.onRemoveVideoAdsStatic();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(payProvider==null) return;
        payProvider.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Without a provider the delegate gets onLoginResult(1, "") straight away, before the method
     * returns.
     */
    public void thirdUserLogin(ThirdLoginDelegate loginDelegate) {
        if(payProvider==null){
            if(loginDelegate!=null){
                loginDelegate.onLoginResult(1,"");
            }
            return;
        }
        payProvider.thirdUserLogin(loginDelegate);
    }

    public void onRestoreAdsStatic() {
        if(payProvider==null) return;
        payProvider.onRestoreAdsStatic();
    }


    public void onRestoreVideoAdsStatic() {
        if(payProvider==null) return;
        payProvider.onRestoreVideoAdsStatic();
    }

    public void onResume() {
        if(payProvider==null) return;
        payProvider.onResume();
    }

    public void onStart() {
        if(payProvider==null) return;
        payProvider.onStart();
    }

    public void onStop() {
        if(payProvider==null) return;
        payProvider.onStop();
    }

    /**
     * The three pay event methods record nothing at all when the provider is missing.
     */
    public void payClickEventStatic(String productId) {
        if(payProvider==null) return;
        payProvider.payClickEventStatic(productId);
    }

    public void payFailEventStatic(String productId) {
        if(payProvider==null) return;
        payProvider.payFailEventStatic(productId);
    }

    public void payShowEventStatic(String productId) {
        if(payProvider==null) return;
        payProvider.payShowEventStatic(productId);
    }

    /**
     * The orderId and times arguments go to the provider unchanged; this class does no retry
     * counting of its own.
     */
    public void queryOrderfromServerStatic(String orderId, int times) {
        if(payProvider==null) return;
        payProvider.queryOrderfromServerStatic(orderId, times);
    }

    /**
     * Defaults to true when there is no provider.
     */
    public boolean queryUnFinishOrderFromServerStatic() {
        if(payProvider==null) return true;
        return payProvider.queryUnFinishOrderFromServerStatic();
    }

    /**
     * The fallback calls onFailed with two empty strings.
     */
    public void reportTestDevice(ReportTestDeviceCallback callback) {
        if(payProvider==null){
            if(callback!=null){
                callback.onFailed("","");
            }
            return;
        }
        payProvider.reportTestDevice(callback);
    }

    /**
     * Falls back to an empty string, as buyProductStatic(String) does.
     */
    public String restoreProductStatic(String productId) {
        if(payProvider==null) return "";
        return payProvider.restoreProductStatic(productId);
    }

    public void setPayStatusStatic(int status, String message) {
        if(payProvider==null) return;
        payProvider.setPayStatusStatic(status, message);
    }

    /**
     * Both startCertification overloads share the same fallback, onFailed(0, ""). The second
     * overload also forwards isDelay as given.
     */
    public void startCertification(CertificationDelegate delegate) {
        if(payProvider==null){
            if(delegate!=null){
                delegate.onFailed(0,"");
            }
            return;
        }
        payProvider.startCertification(delegate);
    }

    public void startCertification(CertificationDelegate delegate, int isDelay) {
        if(payProvider==null){
            if(delegate!=null){
                delegate.onFailed(0,"");
            }
            return;
        }
        payProvider.startCertification(delegate, isDelay);
    }

    /**
     * The restore callback receives a new empty ArrayList when there is no provider.
     */
    public void startRestoreStatic(StartRestoreStaticCallback callback) {
        if(payProvider==null){
            if(callback!=null){
                callback.startRestoreStaticCallback(new ArrayList<>());
            }
            return;
        }
        payProvider.startRestoreStatic(callback);
    }

    /**
     * supportExit and supportMsgPayStatic both report false without a provider.
     */
    public boolean supportExit() {
        if(payProvider==null) return false;
        return payProvider.supportExit();
    }

    public boolean supportMsgPayStatic() {
        if(payProvider==null) return false;
        return payProvider.supportMsgPayStatic();
    }
}
