// Stand-in for the PubMatic OpenWrap SDK (not the real SDK): only the members this project calls.
package com.pubmatic.sdk.openwrap.core;

/** Ad request settings; the stand-in only keeps them. */
public class POBRequest {
    private boolean testMode;
    private boolean debug;
    private String serverUrl;
    private boolean responseDebug;
    private int versionId;
    private int networkTimeout;

    public void enableTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void enableDebugState(boolean debug) {
        this.debug = debug;
    }

    public void setAdServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void enableResponseDebugging(boolean responseDebug) {
        this.responseDebug = responseDebug;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public void setNetworkTimeout(int networkTimeout) {
        this.networkTimeout = networkTimeout;
    }
}
