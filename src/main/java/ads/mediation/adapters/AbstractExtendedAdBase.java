package ads.mediation.adapters;

import android.content.Context;

import ads.mediation.config.AdPlatConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;

public abstract class AbstractExtendedAdBase extends BaseInterstitialAdapter {
    public AbstractExtendedAdBase(Context context, InterstitialConfig adsConfig, AdPlatConfig platConfig, InterstitialEventListener interstitialeventlistener) {
        super(context, adsConfig, platConfig, interstitialeventlistener);
    }
}
