// Stand-in for the Vungle 6 SDK (not the real SDK): only the members this project calls.
package com.vungle.warren;

public class BannerAdConfig extends AdConfig {
}
