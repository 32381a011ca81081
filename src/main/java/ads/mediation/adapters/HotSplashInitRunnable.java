/*
 * Runs on the UI thread after HotSplashAdapter.startRequestAd posts it. If the shared
 * PangleInitManager is not yet initialized, it initializes it with appId and leaves the load to
 * HotSplashInitListener; otherwise it loads the splash directly with pid.
 */
package ads.mediation.adapters;

class HotSplashInitRunnable implements Runnable {

    final String appId;
    final String pid;
    final HotSplashAdapter adapter;


    HotSplashInitRunnable(HotSplashAdapter adapter, String appId, String pid) {
        this.adapter = adapter;
        this.appId = appId;
        this.pid = pid;
    }

    @Override
    public void run() {

        if (!PangleInitManager.getInstance().isInit()) {
            PangleInitManager.getInstance().initSDK(adapter.ctx(), appId,new HotSplashInitListener(this));
        } else {
            adapter.loadSplash(pid);
        }
    }


}
