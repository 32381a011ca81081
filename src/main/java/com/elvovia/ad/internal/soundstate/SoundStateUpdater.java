/*
 * Tracks a SoundStatePair whose primary setting is fixed at construction and whose secondary
 * setting follows media-config changes reported through CacheListener. Each change builds a new
 * pair under the lock instead of mutating the old one. The new pair keeps the primary and swaps in
 * the converted cache value.
 */
package com.elvovia.ad.internal.soundstate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.cache.CacheEntry;
import com.elvovia.ad.internal.cache.CacheListener;
import com.elvovia.ad.internal.media_config.MediaConfig;

// 広告のサウンド設定の組を保持し、キャッシュの更新を受けて更新するクラス。

public class SoundStateUpdater implements CacheListener {
    // Lock to protect the concurrent access to the soundSettingPair
    @NonNull public final Object lock;

    // 広告のサウンド設定(広告設定とキャッシュからの設定の組み合わせ)を保持する。
    // キャッシュからの設定は Cacheリスナから受け取ったときのみ更新する。
    // 広告設定はコンストラクタ経由で最初だけ受け取っている。
    @NonNull public SoundStatePair settingPair;

    public SoundStateUpdater(
            @NonNull SoundSetting configSetting,
            @Nullable MediaConfig configMediaConfig) {
        this.lock = new Object();
        // The secondary setting starts as UNSPECIFIED until the first cache callback arrives.
        this.settingPair = new SoundStatePair(
                configSetting,
                toSetting(null));
    }

    @Override
    public void onMediaConfigChanged(@NonNull CacheEntry cacheEntry) {
        // Conversion runs outside the lock, and only the read-and-replace of the pair is guarded.
        SoundSetting cacheSetting = toSetting(cacheEntry.mediaConfig);
        synchronized (lock) {
            // Update the soundSettingPair
            settingPair = new SoundStatePair(
                    settingPair.primarySetting,
                    cacheSetting);
        }
    }

    /**
     * Maps null to UNSPECIFIED, soundEnabled true to ENABLED, and false to DISABLED.
     */
    @NonNull
    public static SoundSetting toSetting(@Nullable MediaConfig mediaConfig) {
        if (mediaConfig == null) {
            return SoundSetting.UNSPECIFIED;
        } else {
            return mediaConfig.soundEnabled ? SoundSetting.ENABLED : SoundSetting.DISABLED;
        }
    }

}
