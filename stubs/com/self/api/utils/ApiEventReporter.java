// Stand-in for the self-promotion ad SDK (com.self.api, not the real SDK): only the members this project calls.
package com.self.api.utils;

/** The SDK's funnel events; the stand-in writes them to the log instead of sending them. */
public class ApiEventReporter {
    public static final String api_ad_handle_data = "api_ad_handle_data";
    public static final String api_ad_handle_data_success = "api_ad_handle_data_success";
    public static final String api_ad_handle_data_fail = "api_ad_handle_data_fail";
    public static final String api_ad_adapter_start_show = "api_ad_adapter_start_show";
    public static final String api_ad_adapter_success = "api_ad_adapter_success";
    public static final String api_ad_adapter_show = "api_ad_adapter_show";

    public static final int HandleImageError_Type = 3;

    private static final String TAG = "ApiEventReporter";

    private static ApiEventReporter instance;

    public static ApiEventReporter getInstance() {
        if (instance == null) {
            instance = new ApiEventReporter();
        }
        return instance;
    }

    public void reportEvent(String event, String positionType, int apiId, String locationId) {
        ApiLog.LogD(TAG, event + " pos:" + positionType + " apiId:" + apiId + " loc:" + locationId);
    }

    public void reportEvent(String event, String positionType, int apiId, String locationId, int errType, String msg) {
        ApiLog.LogD(TAG, event + " pos:" + positionType + " apiId:" + apiId + " loc:" + locationId + " errType:" + errType + " msg:" + msg);
    }
}
