// Stand-in for the login module's com.jhlogin.manager.LoginManager (a sign-in service, not part of this
// project), which LoginManagerTemplate loads by class name for the game's calls through
// LoginManagerTemplateBase: a guest login whose user id is the device id, logout, the no-UI calls and the
// player's data kept in memory per user and key, each answered through the callbacks of
// LoginManagerTemplate and GameNativeCallback.
package com.jhlogin.manager;

import com.google.gson.Gson;
import com.weltaria.common.login.UserInfo;
import com.weltaria.common.utils.IdentifierUtil;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.game.bridge.GameNativeCallback;
import com.weltaria.login.LoginManagerTemplate;

import java.util.HashMap;
import java.util.Map;

public class LoginManager extends LoginManagerTemplate {
    private static final String TAG = "LoginManager";
    private static final LoginManager instance = new LoginManager();

    private UserInfo user;
    /** the player's data: user id -> key -> data */
    private final Map<String, Map<String, String>> userData = new HashMap<>();

    public static LoginManager getInstance() {
        return instance;
    }

    private String guestLogin() {
        user = new UserInfo();
        user.userId = IdentifierUtil.getDeviceId(false);
        user.nickName = "游客";
        user.userName = "游客";
        user.type = UserInfo.UserType.TOURIST;
        String json = new Gson().toJson(user);
        LogUtils.d(TAG, "guest login " + json);
        return json;
    }

    private String userJson() {
        return user == null ? "" : new Gson().toJson(user);
    }

    @Override
    public void serverLoginApp() {
        String json = guestLogin();
        GameNativeCallback.getInstance().loginCallback(1, json);
        loginSuccess();
    }

    @Override
    public int serverLoginState() {
        return user == null ? 0 : 1;
    }

    @Override
    public String serverLoginGetUserInfo() {
        return userJson();
    }

    @Override
    public void serverLoginOffStatic() {
        user = null;
        loginOutLine();
    }

    @Override
    public void serverNoUiLoginApp(String accountType, String clientId, String jsonData) {
        serverNoUiLogin(guestLogin());
    }

    @Override
    public int serverNoUiLoginState() {
        return serverLoginState();
    }

    @Override
    public String serverLoginNoUiGetUserInfo() {
        return userJson();
    }

    @Override
    public void serverNoUiLoginOut(String data) {
        user = null;
        serverNoUiLogout(data);
    }

    @Override
    public synchronized void serverLoginUploadData(String data, String key) {
        if (user == null) {
            upDataFail(key);
            return;
        }
        userData.computeIfAbsent(user.userId, id -> new HashMap<>()).put(key, data);
        upDataSuccess(key);
    }

    @Override
    public synchronized void serverLoginGetData(String key) {
        Map<String, String> data = user == null ? null : userData.get(user.userId);
        if (data == null || !data.containsKey(key)) {
            downDataFail(user == null ? "not logged in" : "no data", key);
        } else {
            downDataSuccess(data.get(key), key);
        }
    }

    // LoginManagerTemplateBase passes the no-UI pair (data, key), as the pair above
    @Override
    public void serverLoginNoUiUploadData(String data, String key) {
        serverLoginUploadData(data, key);
    }

    @Override
    public void serverLoginNoUiGetData(String key) {
        serverLoginGetData(key);
    }
}
