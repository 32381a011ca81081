/*
 * Relays WebView page lifecycle, load errors, SSL errors and navigation requests to a
 * WebViewListener, logging each event. Page start and finish still reach BaseWebViewClient after
 * the listener runs. Error, SSL and navigation events are not passed to the superclass.
 */
package com.common.webview.client;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.common.webview.callback.WebViewListener;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.webview.BaseWebViewClient;

public class MyWebViewClient extends BaseWebViewClient {
    WebViewListener listener;
    public MyWebViewClient(WebViewListener listener){
        this.listener=listener;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtils.d("MyWebViewClient","onPageFinished....> " + url);
        if (listener!=null){
            listener.onPageFinished(url);
        }
        // The listener is notified before the base class handles the finished page.
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtils.d("MyWebViewClient","onPageStarted....> " + url);
        if (listener!=null){
            listener.onPageStarted(url);
        }
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Older error overload, used on platforms before the request-based overload exists; both
     * overloads end in the same onError call.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtils.d("MyWebViewClient","onReceivedError old....> " + errorCode);

        if (listener!=null){
            listener.onError();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtils.d("MyWebViewClient","onReceivedSslError....> ");

        if (listener!=null){
            listener.onSslError(handler);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.d("MyWebViewClient","shouldOverrideUrlLoading....> " + url);

        // loading is always left to the listener
        if (listener!=null){
            listener.overrideUrlLoading(view,url);
        }
        // True stops the WebView from loading the url itself, so a navigation with no listener
        // does nothing.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        LogUtils.d("MyWebViewClient","onReceivedError new ....> ");

        if (listener!=null){
            listener.onError();
        }
    }
}
