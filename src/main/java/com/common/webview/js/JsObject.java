/*
 * Bridge object whose annotated methods page JavaScript can call to close the screen, read the app
 * name, show a toast or report an analytics event. Each method logs and then delegates to the
 * WebViewHost, doing nothing when the host is null.
 */
package com.common.webview.js;

import android.webkit.JavascriptInterface;

import com.common.webview.callback.WebViewHost;
import com.weltaria.common.utils.LogUtils;

public class JsObject {
    /**
     * Log tag for every bridge call; it is public and non-final, so it can be replaced.
     */
    public String tag = "BaseJsObject";

    protected WebViewHost host;


    public JsObject(WebViewHost host) {
        this.host = host;
    }


    /**
     * Only methods carrying this annotation are callable from JavaScript, and the WebView calls
     * them on its own background thread, not the main thread.
     */
    @JavascriptInterface
    public void jsCallMobileFinishActivity() {
        LogUtils.d(tag, "jsCallMobileFinishActivity....> ");
        if (host != null) {
            host.finishActivity();
        }
    }

    @JavascriptInterface
    public String jsCallMobileGetAppName() {
        LogUtils.d(tag, "jsCallMobileGetAppName....>");
        if (host != null) {
             return host.getAppName();
        }
        // Scripts receive an empty string instead of null when no host is set.
        return "";
    }

    @JavascriptInterface
    public void jsCallMobileShowToast(String message) {
        LogUtils.d(tag, "jsCallMobileShowToast....> " + message);
        if (host != null) {
            host.showToast(message);
        }
    }


    @JavascriptInterface
    public void onNewEvent(String eventId, String data) {
        LogUtils.d(tag, "onNewEvent....> eventId : " + eventId + ",properties : " + data);
        if (host != null) {
            host.reportEvent(eventId, data);
        }
    }

}
