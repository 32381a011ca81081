/*
 * Retries a banner load: if the adapter still holds a banner view, it requests a new ad with the
 * adapter's mDAUBannerConfig and restarts the request timer.
 */
package ad.banner;

class BannerReloadTask implements Runnable {


    private final BannerAdListener2 listener;

    BannerReloadTask(BannerAdListener2 bannerAdListener) {
        this.listener = bannerAdListener;
    }

    @Override
    public void run() {
        if (listener.adapter.mBanner != null) {
            listener.adapter.mBanner.loadAd(listener.adapter.getBannerRequest(listener.context, listener.adapter.mDAUBannerConfig));
            listener.adapter.bannerStartTime = System.currentTimeMillis();
        }

    }
}
