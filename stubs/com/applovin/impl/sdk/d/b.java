// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.impl.sdk.d;

/** A setting key with its default value. */
public final class b<T> {
    /** An int setting that the pending-reward report task (f.w) returns from h(). */
    public static final b<Integer> bB = new b<>(3);

    private final T defaultValue;

    private b(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public T getDefaultValue() {
        return defaultValue;
    }
}
