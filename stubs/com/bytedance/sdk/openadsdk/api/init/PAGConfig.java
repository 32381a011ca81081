// Stand-in for the Pangle (PAG) SDK (not the real SDK): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private final String appId;
    private final boolean supportMultiProcess;
    private final int gdprConsent;

    private PAGConfig(Builder b) {
        appId = b.appId;
        supportMultiProcess = b.supportMultiProcess;
        gdprConsent = b.gdprConsent;
    }

    public static class Builder {
        private String appId;
        private boolean supportMultiProcess;
        private int gdprConsent = -1;

        public Builder appId(String appId) { this.appId = appId; return this; }
        public Builder supportMultiProcess(boolean support) { this.supportMultiProcess = support; return this; }
        public Builder setGDPRConsent(int consent) { this.gdprConsent = consent; return this; }
        public PAGConfig build() { return new PAGConfig(this); }
    }
}
