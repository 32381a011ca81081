// Stand-in for the Bigo Ads SDK (not the real SDK): only the members this project calls.
package sg.bigo.ads.api;

public interface AdLoadListener<T extends Ad> {
    void onError(AdError error);

    void onAdLoaded(T ad);
}
