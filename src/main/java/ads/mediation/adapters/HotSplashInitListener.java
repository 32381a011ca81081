/*
 * Carries the SDK initialization result back to the adapter: on success it starts loadSplash with
 * the runnable's pid, and on failure it only logs the code and message, so no load is attempted.
 */
package ads.mediation.adapters;

class HotSplashInitListener implements PangleInitManager.InitListener {


    final HotSplashInitRunnable runnable;

    HotSplashInitListener(HotSplashInitRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onInitFail(int i, String msg) {
        runnable.adapter.log("sdk init fail code: " + i + "msg: " + msg);
    }

    @Override
    public void onInitSucceed() {
        runnable.adapter.log("sdk init success ");
        runnable.adapter.loadSplash(runnable.pid);
    }
}
