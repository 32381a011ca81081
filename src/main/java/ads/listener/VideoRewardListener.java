/*
 * Video ad lifecycle events, from loading through close. Each one carries the BaseVideoAdapter
 * that raised it, so a single listener can tell several adapters apart.
 */
package ads.listener;

import ads.mediation.adapters.BaseVideoAdapter;

public interface VideoRewardListener {
    void onVideoAdLoaded(BaseVideoAdapter adapter);

    void onVideoAdFailedToLoad(BaseVideoAdapter adapter, String msg);

    void onVideoStarted(BaseVideoAdapter adapter);

    void onVideoCompleted(BaseVideoAdapter adapter);

    void onVideoRewarded(BaseVideoAdapter adapter, String reward);

    void onVideoAdClicked(BaseVideoAdapter adapter);

    void onVideoAdClosed(BaseVideoAdapter adapter);
}
