/*
 * Keeps the current SoundState and weakly referenced SoundStateListener registrations, guarding
 * both with the single lock object. It starts from a state that holds only the given pair, and
 * both methods here touch shared fields only under that lock.
 */
package com.elvovia.ad.internal.soundstate;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.util.ListenerList;

import java.lang.ref.WeakReference;

public class SoundStateManager {
    // ListenerList と現在のサウンドステートの排他制御用。
    @NonNull public final Object lock;

    // 現在のステート
    @NonNull public SoundState state;

    // 登録されたリスナー (弱参照で保持する)。
    @NonNull public final ListenerList<SoundStateListener> listeners;

    public SoundStateManager(@NonNull SoundStatePair pair) {
        super();
        this.lock = new Object();
        this.state = new SoundState(pair);
        this.listeners = new ListenerList<>();
    }

    public SoundState addListener(@NonNull SoundStateListener listener) {
        synchronized (lock) {
            // Add the soundStateListener to the listener list.
            listeners.references.add(new WeakReference<>(listener));
            // The state is returned under the same lock as the add, so the caller sees the state
            // that held when it registered.
            return state;
        }
    }

    public SoundState getState() {
        synchronized (lock) {
            return state;
        }
    }

}
