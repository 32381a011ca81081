package com.weltaria.common.managers;

/**
 * 年龄弹窗关闭回调
 */
public interface ShowAgeCallBack {
    void ageFinish(Boolean agree, Boolean showAd);
}
