package com.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.common.webview.callback.WebViewListener;
import com.common.webview.chrome.MyWebChromeClient;
import com.common.webview.client.MyWebViewClient;

/**
 * 内容页的 WebView：开启 JS（页面通过 JS 接口与应用交互），页面事件交给 WebViewListener。
 */
public class ContentWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public ContentWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setWebViewListener(WebViewListener listener) {
        setWebViewClient(new MyWebViewClient(listener));
        setWebChromeClient(new MyWebChromeClient(listener));
    }
}
