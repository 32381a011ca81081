/*
 * Sends a verification request through PayNetClient and, on network errors, sends it again after
 * six seconds through a Handler until a retry counter runs out. postDelay reports success or order
 * errors straight to the DBTVerifyNetCallback. On a network error it packs the request into a
 * Message, and RetryHandler unpacks it and calls postDelay again with the counter lowered by one.
 * The singleton keeps one lazily created RetryHandler that every retry chain shares.
 */
package com.weltaria.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.announcement.net.NetCallback;
import com.weltaria.common.announcement.net.NetResultBean;
import com.weltaria.common.net.NetworkUtils;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.ToastHelper;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

/**
 * description：服务器验证次数重试util
 */
public class VerifyRetryNetUtil {
    private static final VerifyRetryNetUtil instance = new VerifyRetryNetUtil();
    /**
     * Built with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * makes the first postDelay call; that thread must have a Looper or construction throws.
     */
    private RetryHandler retryHandler;


    private VerifyRetryNetUtil() {
    }

    public static VerifyRetryNetUtil getInstance() {
        return instance;
    }

    /**
     * delayTimes is the remaining retry budget. requestBean must be Serializable because a retry
     * stores it in a Bundle, while type and callback travel in msg.obj since a Bundle cannot hold
     * them. Each attempt ends in at most one callback or one scheduled retry.
     */
    public void postDelay(final Object requestBean, String baseUrl, String action, final Type type, final int delayTimes, final DBTVerifyNetCallback<NetResultBean> verifyCallback) {
        if (retryHandler == null) {
            retryHandler = new RetryHandler(instance);
        }
        LogUtils.log("COM-Net", "COMVerifyRetryNetUtil---postDelay---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes);
        PayNetClient.post(requestBean, baseUrl, action, type, new NetCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean resultBean) {
                LogUtils.log("COM-Net", "COMVerifyRetryNetUtil---postDelay---success---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes);
                if (verifyCallback != null) {
                    verifyCallback.onOrderSuccess(resultBean);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtils.log("COM-Net", "COMVerifyRetryNetUtil---postDelay---onFailed---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes + ",code:" + errorCode + ",errorMsg:" + errorMsg);
                //网络错误时重试
                if (ErrorCode.NET_ERR.code.equals(errorCode)) {
                    //无网络时弹出网络提示并重试
                    final String connectType = NetworkUtils.getNetType(UserAppHelper.curApp());
                    // An empty network type counts as offline: a toast is shown on every such
                    // failure, and retries go on until the counter reaches 0.
                    if (connectType.equals("")) {
                        ToastHelper.getInstance().show(UserAppHelper.getTopAct(), UserAppHelper.curApp().getString(com.weltaria.common.R.string.base_pay_network_error), true);
                        if (delayTimes > 0) {
                            Message msg = Message.obtain();
                            msg.what = 2748;
                            msg.obj = new Object[]{type, verifyCallback};
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", (Serializable) requestBean);
                            bundle.putString("baseUrl", baseUrl);
                            bundle.putString("action", action);
                            bundle.putInt("delayTimes", delayTimes - 1);
                            msg.setData(bundle);
                            // 2748 tags the message for RetryHandler, and the 6000 ms delay spaces
                            // out the attempts.
                            retryHandler.sendMessageDelayed(msg, 6000);
                        } else {
                            //发送"服务器验证失败" 回调
                            if (verifyCallback != null) {
                                verifyCallback.onVerifyFailed();
                            }
                        }
                    } else { //联网状态为“true”时
                        // While connected, retries stop once the counter is 7 or lower. For
                        // example, starting at 10, the attempts sent with 10, 9 and 8 each
                        // schedule a retry, and a failure of the attempt sent with 7 calls
                        // onVerifyFailed. A chain that goes offline keeps counting down from its
                        // current value.
                        if (delayTimes > 7) {
                            Message msg = Message.obtain();
                            msg.what = 2748;
                            msg.obj = new Object[]{type, verifyCallback};
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", (Serializable) requestBean);
                            bundle.putString("baseUrl", baseUrl);
                            bundle.putString("action", action);
                            bundle.putInt("delayTimes", delayTimes - 1);
                            msg.setData(bundle);
                            retryHandler.sendMessageDelayed(msg, 6000);
                        } else {
                            //发送"服务器验证失败" 回调
                            if (verifyCallback != null) {
                                verifyCallback.onVerifyFailed();
                            }
                        }
                    }
                } else {
                    //订单相关错误，直接走错误回调
                    if (verifyCallback != null) {
                        // Any error code other than the network error is an order error and is
                        // reported at once, with no retry.
                        verifyCallback.onOrderFailed(errorCode,errorMsg);
                    }
                }
            }
        });
    }

    //弱引用`HandlerReference`
    private static class RetryHandler extends Handler {

        private WeakReference<VerifyRetryNetUtil> utilRef;

        public RetryHandler(VerifyRetryNetUtil util) {
            utilRef = new WeakReference<VerifyRetryNetUtil>(util);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only retry messages are acted on; any other message is ignored.
            if (msg.what == 2748) {
                Object[] objs = (Object[]) msg.obj;
                Type type = (Type) objs[0];
                @SuppressWarnings("unchecked")
                DBTVerifyNetCallback<NetResultBean> callback = (DBTVerifyNetCallback<NetResultBean>) objs[1];
                Bundle bundle = msg.getData();
                Serializable bean = bundle.getSerializable("bean");
                String baseUrl = bundle.getString("baseUrl");
                String action = bundle.getString("action");
                int delayTimes = bundle.getInt("delayTimes");
                // If the referent is gone, the retry is dropped with only a log line, and the
                // callback never receives a final result.
                VerifyRetryNetUtil util = utilRef.get();
                if (util == null) {
                    LogUtils.log("COM-Net", "COMVerifyRetryNetUtil---instance is null");
                    return;
                }
                // Re-enters postDelay with the counter already lowered, so the next failure
                // decides again from the smaller value.
                util.postDelay(bean, baseUrl, action, type, delayTimes, callback);
            }
        }

    }

}
