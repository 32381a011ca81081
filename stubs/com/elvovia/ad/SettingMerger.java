// Stand-in for a Five (LINE Ads) SDK class that the first-commit com.elvovia.ad.internal files use but the tree lacks (not the real SDK).
package com.elvovia.ad;

import com.elvovia.ad.internal.soundstate.SoundSetting;

public class SettingMerger {
    /** The first setting that is not UNSPECIFIED wins; UNSPECIFIED if all are. */
    public static SoundSetting merge(SoundSetting[] settings) {
        for (SoundSetting s : settings) {
            if (s != null && s != SoundSetting.UNSPECIFIED) return s;
        }
        return SoundSetting.UNSPECIFIED;
    }
}
