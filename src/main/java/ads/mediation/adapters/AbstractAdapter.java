/*
 * Base class for ad adapters. It holds the host context, root view, configs and event listener,
 * and turns network callbacks into reports and listener events. handle() starts the request timer
 * before calling the subclass's startRequestAd. The notify methods stop the timer on success or
 * failure. Once isTimeOut is set, later success and show callbacks are dropped. finish() lets the
 * subclass clear its ad first, then drops the shared references, so callbacks that arrive
 * afterwards find a null listener.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.SplashConfig;
import ads.listener.AdEventListener;
import ads.config.adapter.AdapterBase;

public abstract class AbstractAdapter extends AdapterBase {

	protected AdEventListener coreListener;
	protected ViewGroup rootView;

	public AbstractAdapter(ViewGroup rootView, Context context, SplashConfig adzConfig, PlatDistribConfig adPlatConfig,AdEventListener listener) {
		this.ctx = context;
		this.rootView = rootView;
		this.adzConfig = adzConfig;
		this.adPlatConfig = adPlatConfig;
		this.coreListener = listener;
	}

	@Override
	public void finish() {
		// Subclass cleanup runs while ctx and rootView are still set, because subclasses use them
		// to detach their views.
		onFinishClearCache();
		coreListener = null;
		rootView = null;
		ctx = null;
	}

	@Override
	public boolean handle(int curRequestCount) {
		// The timer starts before the request so a slow network can time out. If startRequestAd
		// returns false, the timer is stopped and false is returned, because no request was made.
		// The request is reported only for cache requests.
		startTimer();
		if (startRequestAd()) {
			if (isCacheRequest()){
				reportRequestAd();
			}
			return true;
		} else {
			stopTimer();
			return false;
		}
	}
	public abstract boolean startRequestAd();
	public abstract void onFinishClearCache();
	@Override
	public void onPause() {

	}
	@Override
	public void onResume() {

	}
	@Override
	public void notifyClickAd() {
		DebugPanel.LogD(getClass().getSimpleName() + " notifyClickAd");
		reportClickAd();//展示的真实点击
		if (coreListener != null) {
			coreListener.onClickAd(this);
		}
	}
	public void notifyCloseAd() {
		DebugPanel.LogD(getClass().getSimpleName() + " notifyCloseAd");
		if (coreListener != null) {
			coreListener.onCloseAd(this);
		}
	}

	@Override
	public void notifyRequestAdFail(String reasonMsg) {
		// After a timeout, the only failure that passes is the one with reason "requestTimeOut". A
		// network failure that arrives later is dropped, so a timed-out request is not reported as
		// failing twice.
		if (isTimeOut&&!"requestTimeOut".equals(reasonMsg)){
			return;
		}
		DebugPanel.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + reasonMsg);
		stopTimer();
		reportRequestAdFail(reasonMsg);
		if (coreListener != null) {
			coreListener.onReceiveAdFailed(this, reasonMsg);
		}
	}

	@Override
	public void notifyRequestAdSuccess() {
		if (isTimeOut){
			return;
		}
		DebugPanel.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
		stopTimer();
		if (isCacheRequest()){
			reportRequestAdScucess();//缓存的成功
		}
		if (coreListener != null) {
			coreListener.onReceiveAdSuccess(this);
		}
	}
	@Override
	public void notifyShowAd() {
		if (isTimeOut){
			return;
		}
		DebugPanel.LogD(getClass().getSimpleName() + " notifyShowAd");
		reportShowAd(null,0);
		if (coreListener != null) {
			coreListener.onShowAd(this);
		}
	}

	@Override
	public void notifyShowAdError(int code,String reasonMsg) {
	  reportShowAdError(code,reasonMsg);
	}
}
