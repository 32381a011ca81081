/*
 * Holds two final sound settings: SoundStateUpdater fills primary from the config and secondary
 * from the media config, and SoundState merges the two into one input.
 */
package com.elvovia.ad.internal.soundstate;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

// 設定値とキャッシュから受け取った広告のサウンド設定の組を保持する。
public class SoundStatePair {
    @NonNull public final SoundSetting primarySetting;
    @NonNull public final SoundSetting secondarySetting;

    @VisibleForTesting public SoundStatePair(@NonNull SoundSetting primarySetting,
                                      @NonNull SoundSetting secondarySetting) {
        this.primarySetting = primarySetting;
        this.secondarySetting = secondarySetting;
    }
}
