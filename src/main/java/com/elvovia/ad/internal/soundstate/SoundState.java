/*
 * Holds the app, user and system sound settings plus a settings pair, and computes the final
 * on/off result through SettingMerger. The pair's two settings are merged first, and that result
 * becomes the fourth input of the outer merge after app, user and system. All fields are final, so
 * a changed state means a new instance.
 */
package com.elvovia.ad.internal.soundstate;

import androidx.annotation.NonNull;

import com.elvovia.ad.SettingMerger;

// サウンドステートの状態を貯めるクラス
// settingPair のプライマリ値は configSetting を、セカンダリ値は cacheSetting を保持する。

public class SoundState {
    @NonNull public final SoundSetting appSetting;
    @NonNull public final SoundSetting userSetting;
    @NonNull public final SoundSetting systemSetting;
    @NonNull public final SoundStatePair settingPair;

    /**
     * Leaves the app, user and system settings UNSPECIFIED, so only the pair carries a concrete
     * value.
     */
    public SoundState(@NonNull SoundStatePair settingPair) {
        this(
            SoundSetting.UNSPECIFIED, SoundSetting.UNSPECIFIED, SoundSetting.UNSPECIFIED,
            settingPair
        );
    }

    public SoundState(
        @NonNull SoundSetting appSetting,
        @NonNull SoundSetting userSetting,
        @NonNull SoundSetting systemSetting,
        @NonNull SoundStatePair settingPair) {

        this.appSetting = appSetting;
        this.userSetting = userSetting;
        this.systemSetting = systemSetting;
        this.settingPair = settingPair;
    }

    public boolean isEnabled() {
        // 現在のステートから最終的なサウンドの ON/OFF の状態を計算する。
        return SettingMerger.merge(new SoundSetting[]{appSetting, userSetting, systemSetting,
            SettingMerger.merge(new SoundSetting[]{settingPair.primarySetting, settingPair.secondarySetting})}).enabled;
    }

}
