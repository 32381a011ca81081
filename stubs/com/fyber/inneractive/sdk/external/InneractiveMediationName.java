// Stand-in for the Fyber Marketplace (Inneractive) SDK (not the real SDK): only the members this project calls.
package com.fyber.inneractive.sdk.external;

public enum InneractiveMediationName { ADMOB, DFP, FYBER, MAX, OTHER }
