// Stand-in for the Fyber Marketplace (Inneractive) SDK (not the real SDK): only the members this project calls.
package com.fyber.inneractive.sdk.flow;

import com.fyber.inneractive.sdk.external.VideoContentListener;

/**
 * Obfuscated base of InneractiveFullscreenVideoContentController (the SDK's internal name), the type
 * InneractiveFullscreenUnitController.addContentController takes.
 */
public abstract class t {
    private VideoContentListener eventsListener;

    public void setEventsListener(VideoContentListener listener) { eventsListener = listener; }
    public VideoContentListener getEventsListener() { return eventsListener; }
}
