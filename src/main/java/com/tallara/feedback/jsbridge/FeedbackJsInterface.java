/*
 * Exposes a commit method to the web page's JavaScript. Any submitted feedback string is logged
 * and then passed on to the FeedbackCallback supplied at construction.
 */
package com.tallara.feedback.jsbridge;

import android.webkit.JavascriptInterface;

import com.common.webview.callback.WebViewHost;
import com.common.webview.js.JsObject;
import com.weltaria.common.utils.LogUtils;
import com.tallara.feedback.callback.FeedbackCallback;

/**
 * js交互
 *
 */

public class FeedbackJsInterface extends JsObject {

    private FeedbackCallback callback;
    public FeedbackJsInterface(WebViewHost webViewCallback, FeedbackCallback callback) {
        super(webViewCallback);
        this.callback = callback;
    }

    /**
     * Only methods with this annotation can be called from page script on Android.
     */
    @JavascriptInterface
    public void jsCallMobileCommit(String feedbackValue) {

        LogUtils.logD(tag, "jsCallMobileCommit...." + "> "+ feedbackValue);
        // With a null callback the commit is only logged and then dropped.
        if (callback != null)
            callback.onCommit(feedbackValue);
    }
}
