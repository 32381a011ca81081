/*
 * Receives a test-device report result: success, or failure with code and error strings.
 */
package com.weltaria.route.pay.callback;

public interface ReportTestDeviceCallback {
    void onSuccess();
    void onFailed(String requestCode, String requestError);
}
