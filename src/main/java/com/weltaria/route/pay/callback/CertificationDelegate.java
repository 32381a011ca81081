package com.weltaria.route.pay.callback;

/**
 *
 * 该方法在主线程里
 */
public interface CertificationDelegate {
    /**
     *
     * @param isContinue if isContinue is true , can pay item
     */
    void onSuccess(boolean isContinue);

    /**
     * 跳过实名认证
     */
    void onSkip(int code);


    void onFailed(int code, String msg);
}
