/*
 * Callback interface that is handed a SoundState reported as the new one.
 */
package com.elvovia.ad.internal.soundstate;

import androidx.annotation.NonNull;

public interface SoundStateListener {
    void onSoundStateChanged(@NonNull SoundState newState);
}
