// Stand-in for the Fyber Marketplace (Inneractive) SDK (not the real SDK): only the members this project calls.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);
        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }

    private InneractiveUnitController unitController;
    private RequestListener requestListener;
    private boolean ready;
    private boolean destroyed;

    InneractiveAdSpot() {}

    public void setMediationName(InneractiveMediationName name) {}

    public void addUnitController(InneractiveUnitController controller) {
        unitController = controller;
        if (controller != null) controller.adSpot = this;
    }

    public InneractiveUnitController getSelectedUnitController() { return unitController; }
    public void setRequestListener(RequestListener listener) { requestListener = listener; }
    public boolean isReady() { return ready && !destroyed; }

    public void requestAd(InneractiveAdRequest request) {
        InneractiveAdManager.post(() -> {
            if (destroyed || requestListener == null) return;
            if (InneractiveAdManager.failNextLoads) {
                ready = false;
                requestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
                return;
            }
            ready = true;
            requestListener.onInneractiveSuccessfulAdRequest(this);
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }

    void consumed() { ready = false; }
}
