// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    public enum ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    private final ConsentDialogState consentDialogState;

    public AppLovinSdkConfiguration() { this(ConsentDialogState.DOES_NOT_APPLY); }

    public AppLovinSdkConfiguration(ConsentDialogState state) { consentDialogState = state; }

    public ConsentDialogState getConsentDialogState() { return consentDialogState; }
}
