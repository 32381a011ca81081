// Stand-in for the Amazon Publisher Services (APS) SDK (not the real SDK): only the members this project calls.
package com.amazon.device.ads;

public enum DTBAdNetwork { GOOGLE_AD_MANAGER, ADMOB, MAX, IRON_SOURCE, OTHER }
