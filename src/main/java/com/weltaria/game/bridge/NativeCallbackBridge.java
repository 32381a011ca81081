/*
 * Receives platform callbacks for login, payment, ads, video, location, redeem codes, rankings and
 * media, and forwards each to the game activity as a named event. Most overrides log their
 * arguments, pack them into a fresh HashMap under fixed string keys, and pass that map with an
 * event name to callbackWithMap. Order callbacks instead pass their list unchanged to
 * callbackWithList. Both static helpers look up the current game act through ActManager on every
 * call and cast it to MainGameAct, so no reference to the activity is held here. A single instance
 * is created lazily by getInstance, and a number of overrides do nothing or return fixed values.
 */
package com.weltaria.game.bridge;

import com.weltaria.common.act.v2.ActManager;
import com.weltaria.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description ：游戏专属回调Handler
 */
public class NativeCallbackBridge extends NativeCallbackHandler {

    /**
     * Lazily created singleton. Because it is volatile, the double-checked locking in getInstance
     * publishes a fully constructed object, so a thread that sees a non-null value never sees it
     * half-initialized.
     */
    private static volatile NativeCallbackBridge instance;

    /**
     * Private so that getInstance is the only way other classes obtain the bridge, which keeps a
     * single shared handler.
     */
    private NativeCallbackBridge() {}

    /**
     * Forwards a list result to the game act. The act is fetched fresh on each call, so events go
     * to whatever act ActManager reports at that moment. If that act is not a MainGameAct, the
     * cast throws ClassCastException; if it is null, the call throws NullPointerException. The
     * list is handed on as received.
     */
    public static void callbackWithList(String methodName, List<Map<String, String>> list) {
        MainGameAct act = ((MainGameAct) ActManager.getInstance().getGameAct());
        act.commonCallbackByList(methodName, list);
    }

    /**
     * Map counterpart of callbackWithList, with the same lookup and cast. Every map-based override
     * ends here, so the methodName string is what identifies the event to commonCallbackByMap. The
     * text passed to log is separate and in places differs from it.
     */
    public static void callbackWithMap(String methodName, HashMap<String, Object> map) {
        MainGameAct act = ((MainGameAct) ActManager.getInstance().getGameAct());
        act.commonCallbackByMap(methodName, map);
    }

    /**
     * Double-checked locking. The first null check skips the lock once the instance exists. The
     * second check, inside the lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static NativeCallbackBridge getInstance() {
        if (instance == null) {
            synchronized (NativeCallbackBridge.class) {
                if (instance == null) {
                    instance = new NativeCallbackBridge();
                }
            }
        }
        return instance;
    }

    @Override
    public void onFeedAdShown() {
        log("onFeedAdShow");
        // An empty map is sent rather than null, so the receiver always gets a map even for events
        // without data. The other no-argument events below do the same.
        callbackWithMap("onFeedAdShow", new HashMap<>());
    }

    @Override
    public void onLoginResult(int code, String userInfo) {
        log("游戏登入回调, code:" + code + ",userInfo:" + userInfo);
        // Example: onLoginResult(0, "u1") sends {code=0, userInfo="u1"} as loginCallback; the int
        // is boxed to Integer in the Object-valued map.
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("userInfo", userInfo);
        callbackWithMap("loginCallback", map);
    }

    @Override
    public void onLoginUploadUserDataResult(int code, String key) {
        log("loginUploadUserDataCallback, code:" + code + ",key:" + key);
        // Example: code 0 and key "k" send {code=0, key="k"} as loginUploadUserDataCallback.
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("key", key);
        callbackWithMap("loginUploadUserDataCallback", map);
    }

    @Override
    public void onLoginUserDataResult(int code, String key, String info) {
        log("loginGetUserDataCallback, code:" + code + ",key:" + key + ",info:" + info);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("key", key);
        map.put("info", info);
        callbackWithMap("loginGetUserDataCallback", map);
    }

    @Override
    public void onLoginUserDataWithIdResult(int code, String userID, String key, String info) {
        // The log text reuses loginGetUserDataCallback, but the event dispatched is
        // loginGetUserDataWithUserIdCallback, which separates this result from
        // onLoginUserDataResult. The userID parameter is stored under the key userId.
        log("loginGetUserDataCallback, code:" + code + ",userId:" + userID + ",key:" + key + ",info:" + info);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("userId", userID);
        map.put("key", key);
        map.put("info", info);
        callbackWithMap("loginGetUserDataWithUserIdCallback", map);
    }

    @Override
    public void onLoginUserInfoResult(String userInfo) {
        log("loginGetUserInfoCallback---userInfo:" + userInfo);
        // Carries only userInfo with no code entry, so this event has no status value for the
        // receiver to read.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userInfo", userInfo);
        callbackWithMap("loginGetUserInfoCallback", map);
    }

    @Override
    public void onAppServerLoginResult(int code, String userInfo) {
        log("loginAppServerCallback, code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("userInfo", userInfo);
        callbackWithMap("loginAppServerCallback", map);
    }

    @Override
    public void onGameServiceUserInfoResult(int code, String userInfo) {
        log("gameServiceGetUserInfoCallback---code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("userInfo", userInfo);
        callbackWithMap("gameServiceGetUserInfoCallback", map);
    }

    @Override
    public void onCertificationCheckResult(int result) {
        // The certification handlers log nothing and send only the int under "result". The check,
        // result and needed variants differ only in event name.
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        callbackWithMap("checkCertificationedCallback", map);
    }

    @Override
    public void onCertificationResult(int result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        callbackWithMap("certificationCallback", map);
    }

    @Override
    @Deprecated
    public void onCertificationNeeded(int result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        callbackWithMap("needCertificationCallback", map);
    }

    /**
     * Entry added and entry closed events are accepted here without any event being sent to the
     * game act.
     */
    @Override
    public void onEntryAdded() {

    }

    @Override
    public void onEntryClosed() {

    }

    @Override
    public void onLocationResult(int code, String country, String province, String city, String area, double latitude, double longitude) {
        log("locationCallback, code:" + code + ",country:" + country + ",state:" + province + ",city:" + city + ",subLocality:" + area +
                ",lat:" + latitude + ",lng:" + longitude);
        // Platform names are remapped for the game: province becomes "state", area becomes
        // "subLocality", and latitude and longitude become "lat" and "lng", stored as boxed
        // Double. Example: (0, "CN", "P", "C", "A", 31.2, 121.5) yields seven entries sent as
        // locationCallback.
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("country", country);
        map.put("state", province);
        map.put("city", city);
        map.put("subLocality", area);
        map.put("lat", latitude);
        map.put("lng", longitude);
        callbackWithMap("locationCallback", map);
    }

    @Override
    public void onLocationByIpResult(String code, String extra) {
        log("locationByIpCallback---code:" + code + ",msg:" + extra);
        // Here code is a String, so the "code" key holds a String instead of the Integer that
        // other handlers store under it. The exchange, aigc, redeem and test-mode handlers below
        // do the same, so the receiver has to accept both types under that key.
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", extra);
        callbackWithMap("locationByIpCallback", map);
    }

    @Override
    public void onFixOrdersByPlatResult(List<Map<String, String>> orders) {
        // Order lists go through callbackWithList without logging or wrapping, so each order
        // arrives as the same Map<String, String> the platform supplied.
        callbackWithList("getFixOrdersByPlatCallback", orders);
    }

    @Override
    public void onFailedOrdersByPlatResult(List<Map<String, String>> orders) {
        callbackWithList("getFailedOrdersByPlatCallback", orders);
    }

    @Override
    public void onRestoreStaticResult(List<Map<String, String>> orders) {
        callbackWithList("startRestoreStaticCallback", orders);
    }

    @Override
    public void onNewOrderStarted(String orderID) {
        // The order id is sent under "orderId", the same key the pay-failure and plat-success
        // events use.
        log("startNewOrderCallback, orderId:" + orderID);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderID);
        callbackWithMap("startNewOrderCallback", map);
    }

    @Override
    public void onPayFinished(String type, String productID, String orderID, String receipt, long finishDate, String extension) {
        // Only the finish time is logged, and no callbackWithMap call is made for this event.
        log("Pay finishDate:" + finishDate);
    }

    @Override
    public void onPayFailed(String orderID, String extra) {
        log("payFailedCallback, orderId:" + orderID + ",erroMsg:" + extra);
        // The platform's extra text is sent under "msg".
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderID);
        map.put("msg", extra);
        callbackWithMap("payFailedCallback", map);
    }

    @Override
    public void onPlatPaySucceeded(String orderID, String extension) {
        log("platSucceedCallback, orderId:" + orderID + ",json:" + extension);
        // extension is forwarded as received under "json".
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderID);
        map.put("json", extension);
        callbackWithMap("platSucceedCallback", map);
    }

    @Override
    @Deprecated
    public void onVideoShowResult(int result) {
        // For this deprecated show event, actionTime is read from System.currentTimeMillis when
        // the bridge handles the call, so it records dispatch time rather than a time supplied by
        // the platform.
        log("视频展示回调, videoFlag:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoFlag", result);
        map.put("actionTime", System.currentTimeMillis());
        callbackWithMap("videoShow", map);
    }

    @Override
    public void onVideoFinished(int result) {
        // Reports a finished video with success flag 1. For example, onVideoFinished(2) sends
        // {videoFlag=2, result=1} as afterVideo, with no actionTime key.
        reportVideoPlayed(result, 1);
    }

    @Override
    public void onVideoResultTimed(int result, long timestamp) {
        // Sends the same afterVideo event with success flag 0 and the caller's timestamp as
        // actionTime. For example, (2, 1000L) gives {videoFlag=2, result=0, actionTime=1000}. The
        // two video paths differ only in result and in whether actionTime is present.
        reportVideoResult(result, 0, timestamp);
    }

    /**
     * Public, so it can also be called outside the platform callbacks. success is passed through
     * as the "result" value without any check.
     */
    public void reportVideoPlayed(int result, int success) {
        log("视频播放回调, videoFlag:" + result + ",result:" + success);
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoFlag", result);
        map.put("result", success);
        callbackWithMap("afterVideo", map);
    }

    /**
     * Like reportVideoPlayed, but it adds actionTime. Both methods log the same text, so the log
     * alone does not show which path ran.
     */
    public void reportVideoResult(int result, int success, long timestamp) {
        log("视频播放回调, videoFlag:" + result + ",result:" + success);
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoFlag", result);
        map.put("result", success);
        map.put("actionTime", timestamp);
        callbackWithMap("afterVideo", map);
    }

    @Override
    public void onVideoButtonStatusSet(int status) {
        // status is forwarded unchanged as setVideoButtonStatus.
        log("设置激励视频按钮状态, status:" + status);
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", status);
        callbackWithMap("setVideoButtonStatus", map);
    }

    @Override
    public void onBannerShown() {
        log("onBannerShow");
        callbackWithMap("onBannerShow", new HashMap<>());
    }

    @Override
    public void onRateAppCallback() {
        log("好评回调了");
        // Rating and sharing share the afterShareApp event. A rating sends an empty map, while
        // onShareAppFinished adds platType, so the presence of platType is what separates the two.
        callbackWithMap("afterShareApp", new HashMap<>());
    }

    @Override
    public void onShareAppFinished(int status) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("platType", status);
        callbackWithMap("afterShareApp", map);
    }

    @Override
    public void onCopiedToDcim(int status) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", status);
        callbackWithMap("copy2SystemDCIMCallback", map);
    }

    @Override
    public void onCameraAlbumPermissionResult(boolean isGranted) {
        log("图片相册和拍照获取成功的回调, permission:" + isGranted);
        HashMap<String, Object> map = new HashMap<>();
        // isGranted is boxed to Boolean, the only Boolean-valued entry that any handler here
        // dispatches.
        map.put("permission", isGranted);
        callbackWithMap("cameraAlbumPermissionCallback", map);
    }

    @Override
    public void onPhotoCameraAuthResult(int fromTarget, int result) {
        log("图片相册和拍照获取成功的回调, type:" + fromTarget+"result:"+result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", fromTarget);
        map.put("result", result);
        callbackWithMap("showPhotoCameraAuthorizationCallback", map);
    }

    @Override
    public void onQrCodeCreated(String path) {
        log("获取二维码的回调, path:" + path);
        HashMap<String, Object> map = new HashMap<>();
        map.put("path", path);
        callbackWithMap("createQRcodeCallback", map);
    }

    @Override
    public void onImagePicked(String path) {
        log("图片相册和拍照获取成功的回调, path:" + path);
        HashMap<String, Object> map = new HashMap<>();
        map.put("path", path);
        callbackWithMap("imagePickCallback", map);
    }

    @Override
    public void onFileSelected(String basePath) {
        log("serverFileSelectorCallBack");
        HashMap<String, Object> map = new HashMap<>();
        // basePath is sent under the same "path" key that the QR code and image pick events use.
        map.put("path", basePath);
        callbackWithMap("serverFileSelectorCallBack", map);
    }

    @Override
    public void onExchangeCodeVerified(String result, String detail) {
        log("exchangeCodeVerifyCallback---code:" + result + ",msg:" + detail);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", result);
        map.put("msg", detail);
        callbackWithMap("exchangeCodeVerifyCallback", map);
    }

    @Override
    public void onExchangeCodeConfirmed(String result, String detail) {
        log("exchangeCodeConfirmCallback---code:" + result + ",msg:" + detail);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", result);
        map.put("msg", detail);
        callbackWithMap("exchangeCodeConfirmCallback", map);
    }

    @Override
    public void onAigcAskResult(String result, String detail) {
        log("aigcAskCallback---code:" + result + ",msg:" + detail);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", result);
        map.put("msg", detail);
        callbackWithMap("aigcAskCallback", map);
    }

    @Override
    public void onInAppMsgUrlSet(String url) {
        // The URL arrives in the game under "clickUrl".
        log("setInAppMsgUrl---clickUrl:" + url);
        HashMap<String, Object> map = new HashMap<>();
        map.put("clickUrl", url);
        callbackWithMap("setInAppMsgUrl", map);
    }

    @Override
    public void onRedeemAllInfoResult(String result, String detail) {
        log("redeemGetAllInfoCallback---code:" + result + ",msg:" + detail);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", result);
        map.put("msg", detail);
        callbackWithMap("redeemGetAllInfoCallback", map);
    }

    @Override
    public void onRedeemCodeResult(String result, String detail) {
        log("redeemGetCodeCallback---code:" + result + ",msg:" + detail);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", result);
        map.put("msg", detail);
        callbackWithMap("redeemGetCodeCallback", map);
    }

    @Override
    public void onRedeemVerifyCodeResult(String result, String detail) {
        log("redeemVerifyCodeCallback---code:" + result + ",msg:" + detail);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", result);
        map.put("msg", detail);
        callbackWithMap("redeemVerifyCodeCallback", map);
    }

    @Override
    public void onRedeemOffCodeResult(String result, String detail) {
        log("redeemOffCodeCallback---code:" + result + ",msg:" + detail);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", result);
        map.put("msg", detail);
        callbackWithMap("redeemOffCodeCallback", map);
    }

    @Override
    public void onOnlineIsoCountryCodeResult(String isoCountryCode) {
        HashMap<String, Object> map = new HashMap<>();
        // The country code string is sent under "result". The event name begins with a capital O,
        // unlike the other event names here.
        map.put("result", isoCountryCode);
        callbackWithMap("OnlineIsoCountryCodeCallback", map);
    }

    @Override
    public void onSubscriptionResult(String productID, int statue, String expiresDate) {
        log("getSubscriptionResultCallBack, pProductID:" + productID + ",iStatue:" + statue +  ",expiresDate:" + expiresDate);
        HashMap<String, Object> map = new HashMap<>();
        // The keys use the spellings pProductID and iStatue rather than the parameter names, and
        // expiresDate stays a String.
        map.put("pProductID", productID);
        map.put("iStatue", statue);
        map.put("expiresDate", expiresDate);
        callbackWithMap("getSubscriptionResultCallBack", map);
    }

    @Override
    public void onRankQueryResult(int code, String info) {
        log("ranklistQueryRankCallback, code:" + code + ",result:" + info);
        // The four ranking handlers all send {code, result}, with info stored under "result"; only
        // the event name tells them apart.
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("result", info);
        callbackWithMap("ranklistQueryRankCallback", map);
    }

    @Override
    public void onRankDataAdded(int code, String info) {
        log("ranklistAddRankDataCallback, code:" + code + ",result:" + info);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("result", info);
        callbackWithMap("ranklistAddRankDataCallback", map);
    }

    @Override
    public void onRankListQueryResult(int code, String info) {
        log("ranklistQueryRankListCallback, code:" + code + ",result:" + info);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("result", info);
        callbackWithMap("ranklistQueryRankListCallback", map);
    }

    @Override
    public void onUserRankListResult(int code, String info) {
        log("ranklistQueryUserRankListCallback, code:" + code + ",result:" + info);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("result", info);
        callbackWithMap("ranklistQueryUserRankListCallback", map);
    }

    @Override
    public void onSensitiveWordChecked(String safeMsg) {
        log("checkSensitiveWordCallback---word:" + safeMsg);
        HashMap<String, Object> map = new HashMap<>();
        // safeMsg is sent under "word".
        map.put("word", safeMsg);
        callbackWithMap("checkSensitiveWordCallback", map);
    }

    @Override
    public void onTestModeChecked(String success) {
        log("checkTestModeCallback---code:" + success);
        HashMap<String, Object> map = new HashMap<>();
        // The success string is sent under "code" as a String.
        map.put("code", success);
        callbackWithMap("checkTestModeCallback", map);
    }

    @Override
    public void onServerNoUiLoginResult(String content) {
        log("serverNoUiLoginCallBack");
        HashMap<String, Object> map = new HashMap<>();
        // The server login events below put their content string under "state"; the upload and
        // custom-data variants add "key", and custom-data retrieval also adds "info".
        map.put("state", content);
        callbackWithMap("serverNoUiLoginCallBack", map);
    }

    @Override
    public void onServerLoginTypeResult(int loginType) {
        log("serverLoginResultCallBack---type:" + loginType);
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", loginType);
        callbackWithMap("serverLoginResultCallBack", map);
    }

    @Override
    public void onServerLoginUserOver() {
        log("serverLoginUserOverCallBack");
        callbackWithMap("serverLoginUserOverCallBack", new HashMap<>());
    }

    @Override
    public void onServerLoginStateInvalid() {
        log("serverLoginResultCallBack");
        // The dispatched event is serverLoginStateInvalidCallBack, which is a different name from
        // the logged text.
        callbackWithMap("serverLoginStateInvalidCallBack", new HashMap<>());
    }

    @Override
    public void onServerNoUiLoginBindCallBack(String content) {
        log("serverNoUiLoginBindCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", content);
        callbackWithMap("serverNoUiLoginBindCallBack", map);
    }

    @Override
    public void onServerLoginUnbound(String content) {
        log("serverNoUiLoginUnBindCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", content);
        callbackWithMap("serverNoUiLoginUnBindCallBack", map);
    }

    @Override
    public void onServerLoginStateExited() {
        log("serverLoginStateExitCallBack");
        callbackWithMap("serverLoginStateExitCallBack", new HashMap<>());
    }

    @Override
    public void onServerLoginUploadDataCallBack(int type, String mess) {
        log("serverLoginUploadDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        // type and mess are stored under "code" and "key", the same keys as
        // loginUploadUserDataCallback, but under a different event name.
        map.put("code", type);
        map.put("key", mess);
        callbackWithMap("serverLoginUploadDataCallBack", map);
    }

    @Override
    public void onServerNoUiGetCustomServerDataCallBack(String content, String key, String info) {
        log("serverNoUiGetCustomServerDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", content);
        map.put("key", key);
        map.put("info", info);
        callbackWithMap("serverNoUiGetCustomServerDataCallBack", map);
    }

    @Override
    public void onServerLoginUserCenterCloseCallBack() {
        log("serverLoginUserCenterCloseCallBack");
        callbackWithMap("serverLoginUserCenterCloseCallBack", new HashMap<>());
    }

    @Override
    public void onServerNoUiLoginUpdatePhoneMailCallBack(String content) {
        log("serverNoUiLoginUpdatePhoneMailCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", content);
        callbackWithMap("serverNoUiLoginUpdatePhoneMailCallBack", map);
    }

    @Override
    public void onServerNoUiLoginGetUnionCodeCallBack(String content) {
        log("serverNoUiLoginGetUnionCodeCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", content);
        callbackWithMap("serverNoUiLoginGetUnionCodeCallBack", map);
    }

    @Override
    public void onServerLoginAccountExit() {
        log("serverNoUiLoginAccountExitCallBack");
        callbackWithMap("serverNoUiLoginAccountExitCallBack", new HashMap<>());
    }

    @Override
    public void onServerNoUiLoginTokenInvalidCallBack() {
        log("serverNoUiLoginTokenInvalidCallBack");
        callbackWithMap("serverNoUiLoginTokenInvalidCallBack", new HashMap<>());
    }

    @Override
    public void onServerLoginCancelCallBack(String content) {
        log("serverNoUiLogoutCancelCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", content);
        // This handler logs and dispatches serverNoUiLogoutCancelCallBack even though its method
        // name refers to login cancel.
        callbackWithMap("serverNoUiLogoutCancelCallBack", map);
    }

    @Override
    public void onServerNoUiLogoutCallBack(String content) {
        log("serverNoUiLogoutCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", content);
        callbackWithMap("serverNoUiLogoutCallBack", map);
    }

    @Override
    public void onServerUploadCustomServerDataCallBack(String content, String custom) {
        log("serverNoUiUploadCustomServerDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", content);
        map.put("key", custom);
        callbackWithMap("serverNoUiUploadCustomServerDataCallBack", map);
    }

    @Override
    public void onServerLoginDataCallBack(int code, String key, String value) {
        log("serverLoginGetDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        // Retrieved server data is sent as {code, key, value}, using "value" where the other
        // retrieval events use "info".
        map.put("code", code);
        map.put("key", key);
        map.put("value", value);
        callbackWithMap("serverLoginGetDataCallBack", map);
    }

    @Override
    public void onGdprInAppFlag(boolean hasFlag) {
        // GDPR events are only logged; neither the flag nor the result is dispatched.
        log("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void onGdprInAppResult(int flag, int type, String url) {
        log("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void onRedeemVerifyCallback(String code, String exchangeCode, String result, long time) {

    }

    @Override
    public void onGameOverBigAdsResult(int result) {
        HashMap<String, Object> map = new HashMap<>();
        // Sends the ad result under "result" without logging.
        map.put("result", result);
        callbackWithMap("requestGameOverBigAdsCallback", map);
    }

    @Override
    public void onScreenSizeChanged(int width, int height) {
        HashMap<String, Object> map = new HashMap<>();
        // Screen dimensions go out as boxed Integers; for example, (1080, 2400) gives {width=1080,
        // height=2400} as notifyScreenSizeChanged.
        map.put("width", width);
        map.put("height", height);
        callbackWithMap("notifyScreenSizeChanged", map);
    }

    @Override
    public void onInterstitialClosed() {
        log("插屏广告关闭回调 showInterstitialCloseCallback");
        // Closing sends an empty map as showInterstitialClose. Showing sends the result plus an
        // actionTime taken at dispatch, like the deprecated video show event.
        callbackWithMap("showInterstitialClose", new HashMap<>());
    }

    @Override
    public void onInterstitialShown(int result) {
        log("插屏广告展示回调 showInterstitialResultCallback---result:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        map.put("actionTime", System.currentTimeMillis());
        callbackWithMap("showInterstitialResult", map);
    }

    /**
     * From here to the end, none of the handlers dispatch anything, and each void method returns
     * at once.
     */
    @Override
    public void onServerNoUiLogoutFailed() {

    }

    @Override
    public void onStatusChanged(int type, int status, String message) {

    }

    @Override
    public void onRequestResult(int code, String message) {

    }

    @Override
    public void onQueryResult(int code, String message) {

    }

    @Override
    public void onKeyStatus(String key, int status) {

    }

    @Override
    public int getIntConfig(int type, String key) {
        // Returns 0 for any type and key.
        return 0;
    }

    @Override
    public void onEventResult(int type, int result, String message) {

    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public void onCommandResult(int code, String message) {

    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onNotifyResult(int code, String message) {

    }

    @Override
    public void onActionResult(int code, String message) {

    }

    @Override
    public boolean isEnabled() {
        // Always reports enabled, regardless of any state in this class.
        return true;
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public int getValue(int type) {
        return 0;
    }

    @Override
    public String getString(String key, String defaultValue, short flag) {
        // Ignores key, defaultValue and flag and returns an empty string, so the caller's
        // defaultValue is never returned.
        return "";
    }
}
