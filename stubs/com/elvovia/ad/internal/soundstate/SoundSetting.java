// Stand-in for a Five (LINE Ads) SDK class that the first-commit com.elvovia.ad.internal files use but the tree lacks (not the real SDK).
package com.elvovia.ad.internal.soundstate;

public enum SoundSetting {
    UNSPECIFIED(true),
    ENABLED(true),
    DISABLED(false);

    public final boolean enabled;

    SoundSetting(boolean enabled) {
        this.enabled = enabled;
    }
}
