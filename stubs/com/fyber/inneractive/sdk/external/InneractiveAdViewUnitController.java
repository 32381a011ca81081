// Stand-in for the Fyber Marketplace (Inneractive) SDK (not the real SDK): only the members this project calls.
package com.fyber.inneractive.sdk.external;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListener eventsListener;
    private int contentWidth;
    private int contentHeight;

    public void setEventsListener(InneractiveAdViewEventsListener listener) { eventsListener = listener; }

    /** Puts a plain 320x50 dp ad view into the given layout; the impression is reported on the main looper. */
    public void bindView(ViewGroup layout) {
        float density = layout.getResources().getDisplayMetrics().density;
        contentWidth = Math.round(320 * density);
        contentHeight = Math.round(50 * density);
        View adView = new FrameLayout(layout.getContext());
        layout.addView(adView, new ViewGroup.LayoutParams(contentWidth, contentHeight));
        InneractiveAdManager.post(() -> { if (eventsListener != null) eventsListener.onAdImpression(adSpot); });
    }

    public int getAdContentWidth() { return contentWidth; }
    public int getAdContentHeight() { return contentHeight; }
}
