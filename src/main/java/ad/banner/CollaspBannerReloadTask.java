/*
 * Retries a collapsible banner load: when the adapter still holds the view, it sends a request
 * built from the saved context and restarts collaspBannerStartTime for the next timing reports.
 */
package ad.banner;

class CollaspBannerReloadTask implements Runnable {


    private final CollaspBannerAdListener listener;

    CollaspBannerReloadTask(CollaspBannerAdListener bannerAdListener) {
        this.listener = bannerAdListener;
    }

    @Override
    public void run() {
        if (listener.adapter.mCollaspBanner != null) {
            listener.adapter.mCollaspBanner.loadAd(listener.adapter.getCollaspBannerRequest(listener.context));
            listener.adapter.collaspBannerStartTime = System.currentTimeMillis();
        }
    }

}
