// Stand-in for the PubMatic OpenWrap SDK (not the real SDK): only the members this project calls (readable and obfuscated names both appear in the project).
package com.pubmatic.sdk.common;

public class POBAdSize {
    /** Obfuscated name of BANNER_SIZE_320x50. */
    public static final POBAdSize GtyQM = new POBAdSize(320, 50);

    private final int width;
    private final int height;

    public POBAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
