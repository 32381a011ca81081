/*
 * Adds no behaviour of its own: an abstract interstitial adapter whose only constructor passes the
 * context, interstitial and platform configs, and event listener unchanged to
 * BaseInterstitialAdapter.
 */
package ads.mediation.adapters;

import android.content.Context;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;

public abstract class AbstractExtendedAdBase extends BaseInterstitialAdapter {
    public AbstractExtendedAdBase(Context context, InterstitialConfig adsConfig, PlatDistribConfig platConfig, InterstitialEventListener interstitialeventlistener) {
        super(context, adsConfig, platConfig, interstitialeventlistener);
    }
}
