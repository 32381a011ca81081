package com.weltaria.game.bridge;

import com.weltaria.common.utils.LogUtils;
import com.weltaria.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.weltaria.route.pay.callback.GetFixOrdersByPlatCallback;
import com.weltaria.route.pay.callback.NewOrderInfoCallback;

import java.util.List;
import java.util.Map;

/**
 * Description:SDK 回调游戏层的基类。GameNativeCallback（旧接口名）与 NativeCallbackBridge（新接口名）
 * 各自覆写自己的一组方法，这里给出两组方法的默认空实现。
 */
public abstract class NativeCallbackHandler implements NewOrderInfoCallback, GetFixOrdersByPlatCallback, GetFailedOrdersByPlatCallback {
    protected void log(String msg) {
        LogUtils.d(getClass().getSimpleName(), msg);
    }

    // ---------- GameNativeCallback ----------

    public void afterVideoFailed(final int videoFlag) {
    }

    public void afterVideo(final int videoFlag, final long rewardTime) {
    }

    public void videoShow(int videoFlag) {
    }

    public void loginCallback(int loginCode, String loginUserInfo) {
    }

    public void loginGetUserInfoCallback(String currentUserInfo) {
    }

    public void gameServiceGetUserInfoCallback(int serviceCode, String serviceUserInfo) {
    }

    public void startNewOrderCallback(final String orderId) {
    }

    public void platSucceedCallback(final String orderId, final String json) {
    }

    public void payFailedCallback(final String orderId, final String errorMsg) {
    }

    public void getFixOrdersByPlatCallback(final List<Map<String, String>> list) {
    }

    public void getFailedOrdersByPlatCallback(final List<Map<String, String>> list) {
    }

    public void loginAppServerCallback(int serverCode, String serverUserInfo) {
    }

    public void serverLoginUploadDataCallBack(final int code, final String key) {
    }

    public void serverLoginGetDataCallBack(final int code, final String key, final String value) {
    }

    public void trackPlatPayResultToServer(final String orderId, final String orderStatus, final String resMsg, final String platOrderId, final long finishDate, final String receipt) {
    }

    public void onReservedEvent() {
    }

    public void trackPayResultToServer(final String orderId, final String orderStatus, final String msg, final long finishDate) {
    }

    public void onReservedList(List<Map<String, String>> list) {
    }

    public void needCertificationCallback(final int result) {
    }

    public void checkCertificationedCallback(final int result) {
    }

    public String gameSocket(String socketMsg, String ip, short port) {
        return null;
    }

    public void checkTestModeCallback(final String code) {
    }

    public void certificationCallback(final int result) {
    }

    public void serverNoUiLoginUnBindCallBack(final String state) {
    }

    public void serverNoUiLoginBindCallBack(final String state) {
    }

    public void offerWallAdsRewardCallback(final String adsCode, final int reward) {
    }

    public void closedOfferWallAdsPageCallback(final String adsCode) {
    }

    public int getGameID() {
        return 0;
    }

    public boolean isInstallVersion() {
        return false;
    }

    public int getTotalUserGold() {
        return 0;
    }

    public int changeUserGold(int number) {
        return 0;
    }

    public int launcherMiniGameCallback(final int code, final String msg) {
        return 0;
    }

    public void nativeSetVideoButtonStatus(int buttonStatus) {
    }

    public void checkSensitiveWordCallback(String sensitiveWord) {
    }

    public void serverLoginResultCallBack(int resultType) {
    }

    public void nativeInterstitialCloseCallback() {
    }

    public void serverLoginUserCenterCloseCallBack() {
    }

    public void onAppEnterForeground() {
    }

    public void onAppEnterBackground() {
    }

    public void afterComment() {
    }

    public void notifyScreenSizeChanged(final int width, final int height) {
    }

    public void serverNoUiLoginTokenInvalidCallBack() {
    }

    public void serverNoUiUploadCustomServerDataCallBack(final String state, final String key) {
    }

    public void serverNoUiLoginAccountExitCallBack() {
    }

    public void serverNoUiLoginUpdatePhoneMailCallBack(final String state) {
    }

    public void onReservedSignal() {
    }

    public void serverNoUiLoginGetUnionCodeCallBack(final String state) {
    }

    public void serverNoUiGetCustomServerDataCallBack(final String state, final String key, final String info) {
    }

    public void serverNoUiLogoutCallBack(final String state) {
    }

    public void serverNoUiLogoutCancelCallBack(final String state) {
    }

    public void serverLoginStateExitCallBack() {
    }

    public void serverLoginStateInvalidCallBack() {
    }

    public void serverLoginUserOverCallBack() {
    }

    public void aigcAskCallback(String code, String msg) {
    }

    public void redeemGetCodeCallback(String code, String msg) {
    }

    public void redeemVerifyCodeCallback(String code, String msg) {
    }

    public void redeemOffCodeCallback(String code, String msg) {
    }

    public void redeemGetAllInfoCallback(String code, String msg) {
    }

    public void locationByIpCallback(String code, String msg) {
    }

    public void locationCallback(final int code, final String country, final String state, final String city, final String subLocality, final double lat, final double lng) {
    }

    public void createQRcodeCallback(final String path) {
    }

    public void ranklistAddRankDataCallback(final int code, final String result) {
    }

    public void ranklistQueryRankCallback(int code, final String result) {
    }

    public void ranklistQueryRankListCallback(final int code, final String result) {
    }

    public void ranklistQueryUserRankListCallback(final int code, final String result) {
    }

    public void requestGameOverBigAdsCallback(final int result) {
    }

    public void imagePickCallback(String path) {
    }

    public void setInAppMsgUrl(final String clickUrl) {
    }

    public void cameraAlbumPermissionCallback(boolean permission) {
    }

    public void onReservedMessage(String message) {
    }

    public void showInterstitialResultCallback(final int result) {
    }

    public void afterShareApp(final int platType) {
    }

    public void getCancelAccountStatusCallback(int code, int status, String result) {
    }

    public void hongbaoExchangeScoreCallback(final int successOrFail, final String result) {
    }

    public void hongbaoGetUserScoreCallback(final int successOrFail, final String result) {
    }

    public void hongbaoLoginCallback(final int successOrFail, final String result) {
    }

    public void hongbaoThirdUserLoginCallback(final int successOrFail, final String result) {
    }

    public void hongbaoGetUserRuleCallback(final int successOrFail, final String result) {
    }

    public void copy2SystemDCIMCallback(final int status) {
    }

    public void cancelAccountCallback(int code, int status, String result) {
    }

    public void showPhotoCameraAuthorizationCallback(int authorization, int canAsk) {
    }

    public void showGDPRInAppCallback(final int requestType, final int code, final String msg) {
    }

    public void getSubscriptionResultCallBack(final String pProductID, int istatus, final String expiresDate) {
    }

    public void loginGetUserDataCallback(final int code, final String key, final String info) {
    }

    public void loginGetUserDataWithUserIdCallback(final int code, final String userId, final String key, final String info) {
    }

    public void loginUploadUserDataCallback(final int code, final String key) {
    }

    public void serverFileSelectorCallBack(final String path) {
    }

    public void setWallpaperForResult(final boolean result) {
    }

    public void exchangeCodeVerifyCallback(final String code, final String msg) {
    }

    public void exchangeCodeConfirmCallback(final String code, final String msg) {
    }

    public void serverNoUiLoginCallBack(final String state) {
    }

    public void backKeyBoard() {
    }

    // ---------- NativeCallbackBridge ----------

    public void onFeedAdShown() {
    }

    public void onLoginResult(int code, String userInfo) {
    }

    public void onLoginUploadUserDataResult(int code, String key) {
    }

    public void onLoginUserDataResult(int code, String key, String info) {
    }

    public void onLoginUserDataWithIdResult(int code, String userID, String key, String info) {
    }

    public void onLoginUserInfoResult(String userInfo) {
    }

    public void onAppServerLoginResult(int code, String userInfo) {
    }

    public void onGameServiceUserInfoResult(int code, String userInfo) {
    }

    public void onCertificationCheckResult(int result) {
    }

    public void onCertificationResult(int result) {
    }

    public void onCertificationNeeded(int result) {
    }

    public void onEntryAdded() {
    }

    public void onEntryClosed() {
    }

    public void onLocationResult(int code, String country, String province, String city, String area, double latitude, double longitude) {
    }

    public void onLocationByIpResult(String code, String extra) {
    }

    public void onFixOrdersByPlatResult(List<Map<String, String>> orders) {
    }

    public void onFailedOrdersByPlatResult(List<Map<String, String>> orders) {
    }

    public void onRestoreStaticResult(List<Map<String, String>> orders) {
    }

    public void onNewOrderStarted(String orderID) {
    }

    public void onPayFinished(String type, String productID, String orderID, String receipt, long finishDate, String extension) {
    }

    public void onPayFailed(String orderID, String extra) {
    }

    public void onPlatPaySucceeded(String orderID, String extension) {
    }

    public void onVideoShowResult(int result) {
    }

    public void onVideoFinished(int result) {
    }

    public void onVideoResultTimed(int result, long timestamp) {
    }

    public void onVideoButtonStatusSet(int status) {
    }

    public void onBannerShown() {
    }

    public void onRateAppCallback() {
    }

    public void onShareAppFinished(int status) {
    }

    public void onCopiedToDcim(int status) {
    }

    public void onCameraAlbumPermissionResult(boolean isGranted) {
    }

    public void onPhotoCameraAuthResult(int fromTarget, int result) {
    }

    public void onQrCodeCreated(String path) {
    }

    public void onImagePicked(String path) {
    }

    public void onFileSelected(String basePath) {
    }

    public void onExchangeCodeVerified(String result, String detail) {
    }

    public void onExchangeCodeConfirmed(String result, String detail) {
    }

    public void onAigcAskResult(String result, String detail) {
    }

    public void onInAppMsgUrlSet(String url) {
    }

    public void onRedeemAllInfoResult(String result, String detail) {
    }

    public void onRedeemCodeResult(String result, String detail) {
    }

    public void onRedeemVerifyCodeResult(String result, String detail) {
    }

    public void onRedeemOffCodeResult(String result, String detail) {
    }

    public void onOnlineIsoCountryCodeResult(String isoCountryCode) {
    }

    public void onSubscriptionResult(String productID, int statue, String expiresDate) {
    }

    public void onRankQueryResult(int code, String info) {
    }

    public void onRankDataAdded(int code, String info) {
    }

    public void onRankListQueryResult(int code, String info) {
    }

    public void onUserRankListResult(int code, String info) {
    }

    public void onSensitiveWordChecked(String safeMsg) {
    }

    public void onTestModeChecked(String success) {
    }

    public void onServerNoUiLoginResult(String content) {
    }

    public void onServerLoginTypeResult(int loginType) {
    }

    public void onServerLoginUserOver() {
    }

    public void onServerLoginStateInvalid() {
    }

    public void onServerNoUiLoginBindCallBack(String content) {
    }

    public void onServerLoginUnbound(String content) {
    }

    public void onServerLoginStateExited() {
    }

    public void onServerLoginUploadDataCallBack(int type, String mess) {
    }

    public void onServerNoUiGetCustomServerDataCallBack(String content, String key, String info) {
    }

    public void onServerLoginUserCenterCloseCallBack() {
    }

    public void onServerNoUiLoginUpdatePhoneMailCallBack(String content) {
    }

    public void onServerNoUiLoginGetUnionCodeCallBack(String content) {
    }

    public void onServerLoginAccountExit() {
    }

    public void onServerNoUiLoginTokenInvalidCallBack() {
    }

    public void onServerLoginCancelCallBack(String content) {
    }

    public void onServerNoUiLogoutCallBack(String content) {
    }

    public void onServerUploadCustomServerDataCallBack(String content, String custom) {
    }

    public void onServerLoginDataCallBack(int code, String key, String value) {
    }

    public void onGdprInAppFlag(boolean hasFlag) {
    }

    public void onGdprInAppResult(int flag, int type, String url) {
    }

    public void onRedeemVerifyCallback(String code, String exchangeCode, String result, long time) {
    }

    public void onGameOverBigAdsResult(int result) {
    }

    public void onScreenSizeChanged(int width, int height) {
    }

    public void onInterstitialClosed() {
    }

    public void onInterstitialShown(int result) {
    }

    public void onServerNoUiLogoutFailed() {
    }

    public void onStatusChanged(int type, int status, String message) {
    }

    public void onRequestResult(int code, String message) {
    }

    public void onQueryResult(int code, String message) {
    }

    public void onKeyStatus(String key, int status) {
    }

    public int getIntConfig(int type, String key) {
        return 0;
    }

    public void onEventResult(int type, int result, String message) {
    }

    public int getStatus() {
        return 0;
    }

    public void onCommandResult(int code, String message) {
    }

    public int getType() {
        return 0;
    }

    public void onNotifyResult(int code, String message) {
    }

    public void onActionResult(int code, String message) {
    }

    public boolean isEnabled() {
        return false;
    }

    public void onMessage(String message) {
    }

    public int getValue(int type) {
        return 0;
    }

    public String getString(String key, String defaultValue, short flag) {
        return null;
    }
}
