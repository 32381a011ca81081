// Stand-in for the Amazon Publisher Services (APS) SDK (not the real SDK): only the members this project calls.
package com.amazon.admob_adapter;

/** Used only as a class literal for AdMob custom-event extras. */
public class APSAdMobCustomBannerEvent {
}
