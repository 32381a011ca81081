// Stand-in for the project's scrambled copy of ANRWatchDog (msvey): hands on to the real com.github.anrwatchdog:anrwatchdog library.
package com.github.anrwatchdog;

/**
 * msvey(intervalMs, checkTimeMs): checks the main thread every intervalMs and reports
 * only once it has been blocked for at least checkTimeMs.
 */
public class msvey extends ANRWatchDog {
    public interface BM {
        void onAppNotResponding();
    }

    public msvey(int intervalMs, int checkTimeMs) {
        super(intervalMs);
        setANRInterceptor(blockedMs -> blockedMs < checkTimeMs ? Math.min(intervalMs, checkTimeMs - blockedMs) : 0);
    }

    /** Scrambled setANRListener. */
    public msvey GtyQM(BM listener) {
        setANRListener(error -> listener.onAppNotResponding());
        return this;
    }

    /** Scrambled setIgnoreDebugger. */
    public msvey Ygp(boolean ignoreDebugger) {
        setIgnoreDebugger(ignoreDebugger);
        return this;
    }
}
