package com.weltaria.common.login;

/**
 * 第三方（渠道）登录结果回调：code 1 成功。
 */
public interface ThirdLoginDelegate {
    void onLoginResult(int code, String msg);
}
