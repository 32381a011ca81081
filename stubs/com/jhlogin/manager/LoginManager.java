// Stand-in for the login module's com.jhlogin.manager.LoginManager (a sign-in service, not part of this
// project), which LoginManagerTemplate loads by class name: a guest login whose user id is the device
// id, logout and the no-UI calls, each answered through the callbacks of LoginManagerTemplate and
// UserGameHelper (GameNativeCallback).
package com.jhlogin.manager;

import com.google.gson.Gson;
import com.weltaria.common.login.UserInfo;
import com.weltaria.common.utils.IdentifierUtil;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.game.bridge.GameNativeCallback;
import com.weltaria.login.LoginManagerTemplate;

public class LoginManager extends LoginManagerTemplate {
    private static final String TAG = "LoginManager";
    private static final LoginManager instance = new LoginManager();

    private UserInfo user;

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
}
