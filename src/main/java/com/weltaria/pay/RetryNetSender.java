/*
 * Sends a POST through PayNetClient and, when it fails with retries left, sends the same request
 * again one minute later, reporting to the caller's callback only on success or once the count is
 * used up. One shared instance lazily owns a Handler. A failed attempt packs the request into a
 * Message, with type and callback in obj and the rest in a Bundle. The handler unpacks it and
 * calls postWithRetry again with the count lowered by one.
 */
package com.weltaria.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weltaria.common.announcement.net.NetCallback;
import com.weltaria.common.announcement.net.NetResultBean;
import com.weltaria.common.utils.LogUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

public class RetryNetSender {
    private static final RetryNetSender INSTANCE = new RetryNetSender();

    private RetryHandler handler;

    private RetryNetSender() {

    }

    public static RetryNetSender getInstance() {
        return INSTANCE;
    }

    private static class RetryHandler extends Handler {

        public RetryHandler(RetryNetSender sender) {
            this.senderRef = new WeakReference<>(sender);
        }

        /**
         * Held weakly; if the sender were gone, a due retry is logged and dropped and the callback
         * never hears back.
         */
        private WeakReference<RetryNetSender> senderRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Must match the what set when a retry is scheduled; other messages are ignored.
            if (msg.what == 2748) {
                Object[] objs = (Object[]) msg.obj;
                Type type = (Type) objs[0];
                @SuppressWarnings("unchecked")
                NetCallback<NetResultBean> callback = (NetCallback<NetResultBean>) objs[1];
                Bundle bundle = msg.getData();
                Serializable bean = bundle.getSerializable("bean");
                String baseUrl = bundle.getString("baseUrl");
                String action = bundle.getString("action");
                // Despite the key name, this is the remaining retry count, not a delay.
                int delay = bundle.getInt("delayTimes");

                RetryNetSender sender = senderRef.get();
                if (sender != null) {
                    sender.postWithRetry(bean, baseUrl, action, type, delay, callback);
                } else {
                    LogUtils.log("COM-Net", "COMRetryNetUtil---instance is null");
                }
            }
        }
    }

    public <T extends NetResultBean> void postWithRetry(Object bean, String baseUrl, String action, Type type, int delay, final NetCallback<T> callback) {
        LogUtils.log("COM-Net", "COMRetryNetUtil---handler:" + handler);
        // Created on the first call, so it uses that thread's Looper; that thread must have one,
        // or the Handler constructor throws.
        if (handler == null) {
            handler = new RetryHandler(INSTANCE);
        }
        LogUtils.log("COM-Net", "COMRetryNetUtil---postDelay---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delay);
        PayNetClient.post(bean, baseUrl, action, type, new NetCallback<T>() {
            @Override
            public void onSuccess(T result) {
                LogUtils.log("COM-Net", "COMRetryNetUtil---postDelay---success---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delay);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtils.log("COM-Net", "COMRetryNetUtil---postDelay---onFailed---code:" + errorCode + ",errorMsg:" + errorMsg + ",delayTimes:" + delay);
                // With delay 2, the first two failures schedule retries with counts 1 and 0, and
                // the third is reported, so there are at most three attempts.
                if (delay <= 0) {
                    if (callback != null) {
                        callback.onFailed(errorCode, errorMsg);
                    }
                } else {
                    // 失败后一分钟重试，剩余次数减一
                    Message message = Message.obtain();
                    message.what = 2748;
                    message.obj = new Object[]{type, callback};
                    Bundle bundle = new Bundle();
                    // A retry requires bean to implement Serializable, or this cast throws.
                    bundle.putSerializable("bean", (Serializable) bean);
                    bundle.putString("baseUrl", baseUrl);
                    bundle.putString("action", action);
                    bundle.putInt("delayTimes", delay - 1);
                    message.setData(bundle);
                    handler.sendMessageDelayed(message, 60 * 1000);
                }
            }
        });
    }
}
