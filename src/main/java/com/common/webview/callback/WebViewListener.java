/*
 * Receives page load, title, error, alert, file chooser, SSL and navigation events that the
 * WebView client classes forward, so one object can drive the screen's UI.
 */
package com.common.webview.callback;

import android.net.Uri;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public interface WebViewListener {
    void updateTitle(String title);

    void onError();

    void onPageStarted(String url);

    void onPageFinished(String url);

    void showAlert(String message);

    void showFileChooserCallback(ValueCallback<Uri[]> uploadMsg);

    void onSslError(SslErrorHandler handler);

    void overrideUrlLoading(WebView view, String url);
}
