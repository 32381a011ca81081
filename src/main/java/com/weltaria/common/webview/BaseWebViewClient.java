package com.weltaria.common.webview;

import android.webkit.WebViewClient;

/**
 * 框架内网页的 WebViewClient 基类。
 */
public class BaseWebViewClient extends WebViewClient {
}
