package com.applovin.mediation.openwrap;

import androidx.annotation.NonNull;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBImpression;
import com.pubmatic.sdk.openwrap.core.POBRequest;

import java.util.Map;

public class OpenwrapAdapterError {
    @NonNull
    public static MaxAdapterError toMaxAdapterError(@NonNull POBError error) {
        MaxAdapterError adapterError = MaxAdapterError.INTERNAL_ERROR;
        switch (error.getErrorCode()) {
            case 1001:
                adapterError = MaxAdapterError.BAD_REQUEST;
                break;
            case 1002:
                adapterError = MaxAdapterError.NO_FILL;
                break;
            case 1003:
                adapterError = MaxAdapterError.NO_CONNECTION;
                break;
            case 1004:
                adapterError = MaxAdapterError.SERVER_ERROR;
                break;
            case 1005:
                adapterError = MaxAdapterError.TIMEOUT;
                break;
            case 1011:
                adapterError = MaxAdapterError.AD_EXPIRED;
                break;
            case 2002:
                adapterError = MaxAdapterError.AD_NOT_READY;
                break;
        }
        return new MaxAdapterError(adapterError, error.getErrorCode(), error.getErrorMessage());
    }

    /**
     * Applies request settings if any.
     *
     * @param request     {@link POBRequest} instance on which the settings needs to be applied.
     * @param localExtras Settings added locally.
     */
    public static void applyRequestSettings(@NonNull final POBRequest request, @NonNull Map<String, Object> localExtras) {
        Object isTestMode = localExtras.get("pm_test_mode");
        if (isTestMode instanceof Boolean) {
            boolean isTest = (Boolean) isTestMode;
            request.enableTestMode(isTest);
            request.enableDebugState(isTest);
        }
        Object serverUrl = localExtras.get("pm_server_url");
        if (serverUrl instanceof String) {
            request.setAdServerUrl((String) serverUrl);
        }
        Object isResponseDebug = localExtras.get("pm_enable_response_debugging");
        if (isResponseDebug instanceof Boolean) {
            request.enableResponseDebugging((Boolean) isResponseDebug);
        }
        Object versionId = localExtras.get("pm_version_id");
        if (versionId instanceof Integer) {
            request.setVersionId((Integer) versionId);
        }
        Object networkTimeout = localExtras.get("pm_network_timeout");
        if (networkTimeout instanceof Integer) {
            request.setNetworkTimeout((Integer) networkTimeout);
        }
    }

    /**
     * Applies zone settings if any.
     *
     * @param zone        {@link POBImpression} instance on which the settings needs to be applied.
     * @param localExtras Settings added locally.
     */
    public static void applyZoneSettings(@NonNull final POBImpression zone, @NonNull Map<String, Object> localExtras) {
        Object dfpUTId = localExtras.get("pm_zone_id");
        if (dfpUTId instanceof String) {
            zone.setPMZoneId((String) dfpUTId);
        }
        Object testCreativeId = localExtras.get("pm_test_creative_id");
        if (testCreativeId instanceof String) {
            zone.setTestCreativeId((String) testCreativeId);
        }
    }
}
