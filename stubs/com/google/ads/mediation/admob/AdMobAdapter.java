// Stand-in for the Google Mobile Ads SDK (not the real SDK): only the members this project calls.
package com.google.ads.mediation.admob;

/** Used only as a class literal for network extras. */
public final class AdMobAdapter {
}
