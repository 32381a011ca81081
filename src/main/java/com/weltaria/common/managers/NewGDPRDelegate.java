package com.weltaria.common.managers;

/**
 * GDPR 弹窗回调。
 * code：0 失败，1 不是欧盟用户，2/12 同意，3/13 拒绝，4 关闭
 */
public interface NewGDPRDelegate {
    void onComplete(int reqEvent, int code, String msg);
}
