/*
 * Offers static entry points for the login features. Each fetches the current manager through
 * LoginManagerTemplate.getInstance and delegates to the matching instance method, so callers need
 * no reference to a manager object. Several entries write a debug log line before delegating.
 * Because getInstance repeats its reflective lookup, each static call resolves the manager anew.
 * With no subclass present, calls land on the default implementations: empty hooks, or 0 and ""
 * for the value-returning ones.
 */
package com.weltaria.login;

import androidx.annotation.Keep;

import com.weltaria.common.UserApp;

@Keep
public class LoginManagerTemplateBase {
    protected static final String TAG = "DBT-LoginManagerTemplateBase";

    /**
     * Unlike the entries that follow, this one writes no log line before delegating.
     */
    public static void serverLoginOffStatic() {
        LoginManagerTemplate.getInstance().serverLoginOffStatic();
    }

    public static void serverLoginShowUserCenterStatic() {
        UserApp.LogD(TAG, "展示用户个人中心");
        LoginManagerTemplate.getInstance().serverLoginShowUserCenter();
    }

    public static void serverLoginAppOtherTypeStatic(int accountType) {
        UserApp.LogD(TAG, "调用登录");
        LoginManagerTemplate.getInstance().serverLoginAppOtherType(accountType);
    }

    public static void serverLoginAppStatic() {
        UserApp.LogD(TAG, "调用登录");
        LoginManagerTemplate.getInstance().serverLoginApp();
    }

    public static void serverLoginGetDataStatic(String key) {
        UserApp.LogD(TAG, "获取信息 key:" + key);
        LoginManagerTemplate.getInstance().serverLoginGetData(key);
    }

    public static void serverLoginUploadDataStatic(String data, String key) {
        UserApp.LogD(TAG, "上传信息 key:" + data + "value" + key);
        LoginManagerTemplate.getInstance().serverLoginUploadData(data, key);
    }

    /**
     * Returns whatever the resolved manager reports; the default implementation yields 0.
     */
    public static int serverLoginStateStatic() {
        UserApp.LogD(TAG, "获取登录状态");
        return LoginManagerTemplate.getInstance().serverLoginState();
    }

    public static void serverLoginOffSuccessStatic() {
        LoginManagerTemplate.getInstance().serverLoginOffSuccessStatic();
    }

    /**
     * 获取用户系统返回的userInfo
     */
    public static String serverLoginGetUserInfoStatic() {
        // Yields "" when no subclass overrides serverLoginGetUserInfo.
        UserApp.LogD(TAG, "获取用户信息");
        return LoginManagerTemplate.getInstance().serverLoginGetUserInfo();
    }


    /**
     * 获取 - 无弹窗化用户系统返回的userInfo
     */
    public static String serverLoginNoUiGetUserInfoStatic() {
        return LoginManagerTemplate.getInstance().serverLoginNoUiGetUserInfo();
    }


    /**
     * 调用登录 - 无弹窗化
     */
    public static void serverNoUiLoginAppStatic(String accountType, String clientId, String json) {
        // accountType, clientId and json are forwarded in the same order; the default manager
        // ignores them.
        LoginManagerTemplate.getInstance().serverNoUiLoginApp(accountType, clientId, json);
    }


    /**
     * 获取登录状态 - 无弹窗化
     */
    public static int serverNoUiLoginStateStatic() {
        return LoginManagerTemplate.getInstance().serverNoUiLoginState();
    }


    /**
     * 退出 - 无弹窗化
     */
    public static void serverNoUiLoginOutStatic(String swtichCode) {
        // The switch code is passed unchanged to serverNoUiLoginOut, which is empty in the default
        // manager.
        LoginManagerTemplate.getInstance().serverNoUiLoginOut(swtichCode);
    }

    /**
     * 获取信息 key:
     */
    public static void serverLoginNoUiGetDataStatic(String key) {
        LoginManagerTemplate.getInstance().serverLoginNoUiGetData(key);
    }

    /**
     * 上传信息 key:
     */
    public static void serverLoginNoUiUploadDataStatic(String data, String key) {
        LoginManagerTemplate.getInstance().serverLoginNoUiUploadData(data, key);
    }

    /**
     * 获取 - 无弹窗化支持项信息
     */
    public static String serverLoginNoUiSupportItemInfoStatic() {
        return LoginManagerTemplate.getInstance().serverLoginNoUiSupportItemInfo();
    }


    /**
     * This entry and the bind and union-code entries forward token into the manager's openId
     * parameter, keeping the argument order.
     */
    public static void serverNoUiUnBindAccountStatic(String loginType, String token, String clientId, String json) {
        LoginManagerTemplate.getInstance().serverNoUiUnBindAccount(loginType, token, clientId, json);
    }

    public static void serverNoUiBindAccountStatic(String loginType, String token, String clientId, String json) {
        LoginManagerTemplate.getInstance().serverNoUiBindAccountStatic(loginType, token, clientId, json);
    }

    public static void serverNoUiLoginUpDateAccountStatic(String loginType, String clientId, String json) {
        LoginManagerTemplate.getInstance().serverNoUiLoginUpDateAccount(loginType, clientId, json);
    }

    /**
     * With the default manager, clearing user data does nothing.
     */
    public static void serverNoUiClearUserDateStatic() {
        LoginManagerTemplate.getInstance().serverNoUiClearUserDate();
    }

    public static void serverNoUiLoginExitStatic() {
        LoginManagerTemplate.getInstance().serverNoUiLoginExit();
    }

    public static void serverNoUiGetUnionCodeStatic(String loginType, String token, String clientId) {
        LoginManagerTemplate.getInstance().serverNoUiGetUnionCode(loginType, token, clientId);
    }
}
