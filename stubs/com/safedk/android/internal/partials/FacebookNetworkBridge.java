// Stand-in for SafeDK (not the real SDK): plain pass-throughs for only the members this project calls.
package com.safedk.android.internal.partials;

import android.webkit.WebView;

public class FacebookNetworkBridge {
    public static void webviewLoadDataWithBaseURL(WebView webView, String baseUrl, String data, String mimeType,
                                                  String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
