// Stand-in for a Five (LINE Ads) SDK class that the first-commit com.elvovia.ad.internal files use but the tree lacks (not the real SDK).
package com.elvovia.ad.internal.util;

import com.elvovia.ad.internal.AdException;

public class ResultValue<T> {
    public final boolean success;
    public final T value;
    public final AdException error;

    private ResultValue(boolean success, T value, AdException error) {
        this.success = success;
        this.value = value;
        this.error = error;
    }

    public static <T> ResultValue<T> success(T value) {
        return new ResultValue<>(true, value, null);
    }

    public static <T> ResultValue<T> failure(AdException error) {
        return new ResultValue<>(false, null, error);
    }
}
