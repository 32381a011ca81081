// Stand-in for the Meta Audience Network SDK (not the real SDK): only the members this project calls.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void destroy();
}
