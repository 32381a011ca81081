// Stand-in for a Five (LINE Ads) SDK class that the first-commit com.elvovia.ad.internal files use but the tree lacks (not the real SDK).
package com.elvovia.ad.internal.util;

import com.elvovia.ad.internal.AdException;

public class VoidResult {
    public final boolean success;
    public final AdException error;

    private VoidResult(boolean success, AdException error) {
        this.success = success;
        this.error = error;
    }

    public static VoidResult success() {
        return new VoidResult(true, null);
    }

    public static VoidResult failure(AdException error) {
        return new VoidResult(false, error);
    }
}
