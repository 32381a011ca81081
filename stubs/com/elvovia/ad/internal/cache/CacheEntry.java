// Stand-in for a Five (LINE Ads) SDK class that the first-commit com.elvovia.ad.internal files use but the tree lacks (not the real SDK).
package com.elvovia.ad.internal.cache;

import com.elvovia.ad.internal.media_config.MediaConfig;

public class CacheEntry {
    public final MediaConfig mediaConfig;

    public CacheEntry(MediaConfig mediaConfig) {
        this.mediaConfig = mediaConfig;
    }
}
