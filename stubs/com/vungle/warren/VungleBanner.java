// Stand-in for the Vungle 6 SDK (not the real SDK): only the members this project calls.
package com.vungle.warren;

import android.content.Context;
import android.widget.RelativeLayout;

/** A plain view the caller adds to its container. */
public class VungleBanner extends RelativeLayout {
    private final String placementId;
    private boolean destroyed;

    VungleBanner(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void destroyAd() { destroyed = true; }
    public boolean isDestroyed() { return destroyed; }
}
