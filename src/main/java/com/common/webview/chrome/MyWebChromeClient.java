/*
 * Forwards JavaScript alerts, page titles and file chooser requests from the WebView to a
 * WebViewListener. It logs each call first and skips forwarding when no listener was given.
 */
package com.common.webview.chrome;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.common.webview.callback.WebViewListener;
import com.weltaria.common.utils.LogUtils;

public class MyWebChromeClient extends WebChromeClient {
    WebViewListener listener;

    public MyWebChromeClient(WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        LogUtils.d("MyWebChromeClient", "onJsAlert....> " + message);
        if (message != null && listener != null) {
            listener.showAlert(message);

        }
        // Cancelling resolves the pending alert, so the page script continues without the WebView
        // ever showing its own dialog.
        result.cancel();
        // Returning true tells the WebView the alert was handled here, so it shows no default
        // dialog.
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        LogUtils.d("MyWebChromeClient", "onReceivedTitle....> " + title);
        if (listener != null) {
            listener.updateTitle(title);
        }

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        LogUtils.d("MyWebChromeClient", "onShowFileChooser....> ");
        if (listener != null) {
            listener.showFileChooserCallback(filePathCallback);
        }

        // Returning true tells the WebView that the result will come back through
        // filePathCallback, so the listener must invoke it to close the request.
        return true;
    }
}
