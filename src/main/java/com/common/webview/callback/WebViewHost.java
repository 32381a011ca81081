/*
 * Callbacks that web page scripts use to reach the hosting app.
 */
package com.common.webview.callback;

public interface WebViewHost {
    String getAppName();

    void showToast(String toast);

    void reportEvent(String eventId,String properties);

    void finishActivity();

}
