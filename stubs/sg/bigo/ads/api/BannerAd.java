// Stand-in for the Bigo Ads SDK (not the real SDK): only the members this project calls.
package sg.bigo.ads.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class BannerAd implements Ad {
    private FrameLayout view;
    private AdInteractionListener listener;

    BannerAd(Context context) {
        this.view = new FrameLayout(context);
    }

    public View adView() {
        return view;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    void onShownInView() {
        if (listener != null) listener.onAdImpression();
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public void destroy() {
        view = null;
        listener = null;
    }
}
