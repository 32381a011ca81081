package com.tallara.feedback.jsbridge;

import android.webkit.JavascriptInterface;

import com.common.webview.bridge.WebViewBridge;
import com.common.webview.callback.WebViewCallback;
import com.weltaria.common.utils.LogUtils;
import com.tallara.feedback.callback.FeedbackCallback;

/**
 * js交互
 *
 */

public class FeedbackJsInterface extends WebViewBridge {

    private FeedbackCallback callback;
    public FeedbackJsInterface(WebViewCallback webViewCallback, FeedbackCallback callback) {
        super(webViewCallback);
        this.callback = callback;
    }

    @JavascriptInterface
    public void jsCallMobileCommit(String feedbackValue) {

        LogUtils.logD(TAG, "jsCallMobileCommit...." + "> "+ feedbackValue);
        if (callback != null)
            callback.onCommit(feedbackValue);
    }
}
