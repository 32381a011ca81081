package com.weltaria.route.sensitiveword;

import com.lorlatra.annotation.router.IProvider;

public interface SensitiveWordProvider extends IProvider {

    /**
     * 敏感词检测：把句中的敏感词换成 * 后经 checkSensitiveWordCallback 回传游戏
     * @param text 待检测的文字
     */
    void checkSensitiveWord(String text);
}
