package com.weltaria.route.banhao;

import android.app.Activity;
import android.content.Context;

import com.lorlatra.annotation.router.IProvider;

import java.util.List;

public interface BanhaoProvider extends IProvider  {

    /**
     * 获取 版号信息
     *
     * @return
     */
    String getBanhaoCode();

    /**
     * 获取版号
     * @return
     */
    String getBanhaoString();

    /**
     * 活动中打开版号
     *
     * @param activity
     */
    void showBanhao(Context activity);

    /**
     * 获取版号在活动中
     *
     * @param activity
     */
    String getBanhaoInGame(Activity activity);

    /**
     * 获取隐私协议url
     *
     * @param activity
     */
    List<String> getBanhaoByPrivacy(Activity activity);
}
