// Stand-in for the Fyber Marketplace (Inneractive) SDK (not the real SDK): only the members this project calls.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import com.fyber.inneractive.sdk.flow.t;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenAdEventsListener eventsListener;
    private t contentController;

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) { eventsListener = listener; }
    public void addContentController(t controller) { contentController = controller; }

    /** Shows the ad: impression, video progress and completion (the reward), then dismissed. */
    public void show(Activity activity) {
        InneractiveAdManager.post(() -> {
            InneractiveAdSpot spot = adSpot;
            if (spot == null || !spot.isReady()) {
                if (eventsListener != null) eventsListener.onAdEnteredErrorState(spot, new AdDisplayError("Ad is not ready"));
                return;
            }
            spot.consumed();
            if (eventsListener != null) eventsListener.onAdImpression(spot);
            VideoContentListener video = contentController != null ? contentController.getEventsListener() : null;
            if (video != null) video.onProgress(30000, 30000);
            if (video != null) video.onCompleted();
            if (eventsListener != null) eventsListener.onAdDismissed(spot);
        });
    }
}
