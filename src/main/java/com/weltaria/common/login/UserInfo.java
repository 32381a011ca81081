package com.weltaria.common.login;

/**
 * 登录用户信息（以 Gson 序列化为 json 交给游戏）。
 */
public class UserInfo {
    public String userId;
    public String nickName;
    public String userName;
    public UserType type;

    public enum UserType {
        TOURIST
    }
}
