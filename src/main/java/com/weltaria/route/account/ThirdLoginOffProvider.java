/*
 * Declares a two-step account log-off contract as an IProvider: start the flow, then finish it
 * after success.
 */
package com.weltaria.route.account;

import com.lorlatra.annotation.router.IProvider;

public interface ThirdLoginOffProvider extends IProvider {
    /**
     * 启动注销界面
     */
    void doLogOff();

    /**
     * 注销成功之后需要调用退出进行登出处理
     */
    void doLogOffSuccess();

}
