/*
 * Callback contract for a video ad's load, playback, reward, click and close events.
 */
package ads.listener;

public interface VideoAdCallback {
    void onVideoAdLoaded();

    void onVideoAdFailedToLoad(String error);

    void onVideoStarted();

    void onVideoCompleted();

    void onVideoRewarded(String type);

    void onVideoAdClick();

    void onVideoAdClosed();
}
