// Stand-in for the InMobi SDK (not the real SDK): only the members this project calls.
package com.inmobi.ads;

/** Returned by getPreloadManager(): preload() fetches (bid known), load() then loads the fetched ad. */
public interface PreloadManager {
    void preload();
    void load();
}
