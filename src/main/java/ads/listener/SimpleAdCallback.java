/*
 * Callback contract for a simple ad's load, show, click and close events.
 */
package ads.listener;

public interface SimpleAdCallback {

    void onReceiveAdSuccess();

    void onReceiveAdFailed(String msg);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

}
