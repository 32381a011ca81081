package com.weltaria.common.managers;

/**
 * 隐私政策弹窗回调。
 * code：0 拒绝（退出App），1 同意
 */
public interface PrivacyDelegate {
    void onComplete(int code, String msg);
}
