// Stand-in for the PubMatic OpenWrap SDK (not the real SDK): only the members this project calls (readable and obfuscated names both appear in the project).
package com.pubmatic.sdk.openwrap.core;

/** Ad request settings; the stand-in only keeps them. */
public class POBRequest {
    private boolean testMode;
    private boolean debug;
    private String serverUrl;
    private boolean responseDebug;
    private int versionId;
    private int networkTimeout;

    public void dMTjD(boolean testMode) {
        this.testMode = testMode;
    }

    public void GtyQM(boolean debug) {
        this.debug = debug;
    }

    public void yGpBM(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void Ygp(boolean responseDebug) {
        this.responseDebug = responseDebug;
    }

    public void DpVXp(int versionId) {
        this.versionId = versionId;
    }

    public void yE(int networkTimeout) {
        this.networkTimeout = networkTimeout;
    }
}
