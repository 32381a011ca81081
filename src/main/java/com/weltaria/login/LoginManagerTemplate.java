/*
 * Acts as the default login back end and as the base class for a login manager found at runtime.
 * getInstance looks up a class by name through reflection and falls back to a plain instance when
 * that fails. Request methods such as serverLoginApp or serverLoginGetData are empty hooks here,
 * and those that return a value give 0 or "". Result methods such as loginSuccess or downDataFail
 * forward outcomes to the GameNativeCallback singleton. A subclass is thus expected to do the work
 * in an overridden request method and then call the matching result method.
 */
package com.weltaria.login;

import androidx.annotation.Keep;

import com.weltaria.common.utils.LogUtils;
import com.weltaria.game.bridge.GameNativeCallback;

import java.lang.reflect.Method;

@Keep
public class LoginManagerTemplate {
    protected static final String TAG = "DBT-LoginManagerTemplateCom";
    /**
     * Result values sent through serverLoginResultCallBack: cancel, success and fail map to 0, 1
     * and 2.
     */
    private static final int LOGIN_CANCEL = 0;
    private static final int LOGIN_SUCCESS = 1;
    private static final int LOGIN_FAIL = 2;
    /**
     * Status values for the get-data and upload callbacks. This is a separate scale, so 0 means
     * failure here while it means cancel for LOGIN_CANCEL.
     */
    private static final int SUCCESS_CODE = 1;
    private static final int FAIL_CODE = 0;

    /**
     * Each call repeats the reflective lookup, and no instance is cached in this class.
     */
    public static LoginManagerTemplate getInstance() {
        LoginManagerTemplate instance = null;
        try {
            Class<?> c = Class.forName("com.jhlogin.manager.LoginManager");
            Method method = c.getMethod("getInstance");
            // invoke with a null target only works if getInstance is static; otherwise it throws.
            // If the method returns null, null is returned as is.
            instance = (LoginManagerTemplate) method.invoke(null);
        } catch (Exception e) {
            LogUtils.log(TAG, "no LoginManager");
            instance = new LoginManagerTemplate();
        }

        return instance;
    }

    public void serverLoginOffStatic() { };

    public void serverLoginAppOtherType(int accountType) { }
    public void serverLoginGetData(String key) { };

    /**
     * Reports a finished serverLoginGetData request: the key is passed back with the result, and
     * json holds the fetched data.
     */
    public void downDataSuccess(String json, String key) {
        GameNativeCallback.getInstance().serverLoginGetDataCallBack(SUCCESS_CODE, key, json);
    };

    /**
     * Uses the same callback as downDataSuccess but with FAIL_CODE, and the error text goes in the
     * slot that carries json on success.
     */
    public void downDataFail(String error, String key) {
        GameNativeCallback.getInstance().serverLoginGetDataCallBack(FAIL_CODE, key, error);
    }

    public void serverLoginUploadData(String data, String key) { };

    /**
     * Upload results carry only the key and a status code, with no payload.
     */
    public void upDataSuccess(String key) {
        GameNativeCallback.getInstance().serverLoginUploadDataCallBack(SUCCESS_CODE, key);
    }

    public void upDataFail(String key) {
        GameNativeCallback.getInstance().serverLoginUploadDataCallBack(FAIL_CODE, key);
    }

    /**
     * Returns 0 unless a subclass overrides it.
     */
    public int serverLoginState() {
        return 0;
    }

    public void serverLoginOffSuccessStatic() {

    }

    public void serverLoginShowUserCenter() {

    }

    public void closeUserInfo() {
        GameNativeCallback.getInstance().serverLoginUserCenterCloseCallBack();
    }

    public void serverLoginApp() {

    }

    /**
     * Each login outcome report sends one of the LOGIN_ constants to the native side.
     */
    public void cancelLogin() {
        GameNativeCallback.getInstance().serverLoginResultCallBack(LOGIN_CANCEL);
    }

    public void loginSuccess() {
        GameNativeCallback.getInstance().serverLoginResultCallBack(LOGIN_SUCCESS);
    }

    public void loginFail() {
        GameNativeCallback.getInstance().serverLoginResultCallBack(LOGIN_FAIL);
    }

    public void loginOutLine() {
        GameNativeCallback.getInstance().serverLoginStateExitCallBack();
    }

    public void cancelNoLogin() {
        GameNativeCallback.getInstance().serverLoginUserOverCallBack();
    }

    /**
     * Without an override, callers always receive an empty string rather than null.
     */
    public String serverLoginGetUserInfo() {
        return "";
    }

    public void serverLoginNoUiGetData(String data) {
    }

    /**
     * Each no-UI result method from here on passes its arguments unchanged to the matching
     * GameNativeCallback method.
     */
    public void serverNoUiLoginTokenInvalid() {
        GameNativeCallback.getInstance().serverNoUiLoginTokenInvalidCallBack();
    }

    public void serverNoUiLogout(String data) {
        GameNativeCallback.getInstance().serverNoUiLogoutCallBack(data);
    }

    public void serverNoUiLogoutCancel(String data) {
        GameNativeCallback.getInstance().serverNoUiLogoutCancelCallBack(data);
    }

    public void serverNoUiLoginUpdatePhoneMail(String data) {
        GameNativeCallback.getInstance().serverNoUiLoginUpdatePhoneMailCallBack(data);
    }

    public void serverNoUiLoginBind(String data) {
        GameNativeCallback.getInstance().serverNoUiLoginBindCallBack(data);
    }

    public void serverNoUiLoginUnBind(String data) {
        GameNativeCallback.getInstance().serverNoUiLoginUnBindCallBack(data);
    }

    public void serverNoUiLoginGetUnionCode(String data) {
        GameNativeCallback.getInstance().serverNoUiLoginGetUnionCodeCallBack(data);
    }

    public void serverNoUiLoginAccountExit() {
        GameNativeCallback.getInstance().serverNoUiLoginAccountExitCallBack();
    }

    public void serverNoUiLogin(String data) {
        GameNativeCallback.getInstance().serverNoUiLoginCallBack(data);
    }

    public void serverNoUiGetCustomServerData(String uid, String customKey, String data) {
        GameNativeCallback.getInstance().serverNoUiGetCustomServerDataCallBack(uid, customKey, data);
    }

    public void serverNoUiUploadCustomServerData(String customKey, String data) {
        GameNativeCallback.getInstance().serverNoUiUploadCustomServerDataCallBack(customKey, data);
    }

    /**
     * The no-UI requests below are empty hooks here. Without a subclass they have no effect, and
     * the value-returning ones give "" or 0.
     */
    public void serverNoUiLoginOut(String data) {

    }

    public void serverNoUiLoginUpDateAccount(String accountType, String clientId, String jsonData) {

    }

    public String serverLoginNoUiGetUserInfo() {
        return "";
    }

    public void serverNoUiLoginApp(String accountType, String clientId, String jsonData) {

    }

    public int serverNoUiLoginState() {
        return 0;
    }

    public void serverLoginNoUiUploadData(String key, String value) {

    }

    public String serverLoginNoUiSupportItemInfo() {

        return "";
    }

    public void serverNoUiUnBindAccount(String accountType, String openId, String clientId, String json) {

    }

    public void serverNoUiBindAccountStatic(String accountType, String openId, String clientId, String json) {

    }

    public void serverNoUiClearUserDate() {

    }

    public void serverNoUiLoginExit() {

    }

    public void serverNoUiGetUnionCode(String accountType, String openId, String clientId) {

    }
}
