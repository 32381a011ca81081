/*
 * Base for banner adapters that drives one banner request through its life and forwards each
 * outcome to a BannerAdapterListener. handle starts a timer and asks the subclass to begin loading
 * through startRequestAd. The subclass then reports back through the notify methods, which log,
 * report the event and call the listener. Most of these notify paths drop late results once
 * isTimeOut is set. addAdView puts the loaded view into the shared container and counts it as
 * shown. finish lets the subclass release its ad and detaches the listener.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ads.utils.DebugPanel;
import com.jh.view.BannerContainerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import ad.config.model.BannerConfig;
import ad.config.model.PlatDistribConfig;
import ads.listener.BannerAdapterListener;
import ads.config.adapter.AdapterBase;

public abstract class AbstractBannerAdapter extends AdapterBase {
    protected BannerContainerView rootView;
    protected BannerAdapterListener coreListener;

    public boolean showCloseBtn = true;

    @Override
    public abstract void onResume();

    @Override
    public abstract void onPause();

    public AbstractBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig adzConfig, PlatDistribConfig platformConfig, BannerAdapterListener coreListener) {
        this.ctx = context;
        this.adzConfig = adzConfig;
        this.adPlatConfig = platformConfig;
        // The container must be a BannerContainerView, or this cast throws ClassCastException at
        // construction.
        this.rootView = (BannerContainerView) viewGroup;
        this.coreListener = coreListener;
    }


    @Override
    public boolean handle(int count) {
        // The timer starts before the request so a slow load can still time out; when
        // startRequestAd refuses, the timer is stopped and false tells the caller to move on.
        startTimer();
        if (startRequestAd()) {
            if(isCacheRequest()) {
                reportRequestAd();
            }
            return true;
        } else {
            stopTimer();
        }
        return false;
    }

    public abstract boolean startRequestAd();

    @Override
    public void notifyClickAd() {
        DebugPanel.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

    public void hideCloseBtn() {
        this.showCloseBtn = false;
    }

    public void notifyCloseAd() {
        DebugPanel.LogD(getClass().getSimpleName() + " notifyCloseAd");
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }

    @Override
    public void notifyRequestAdFail(String msg) {
        // Once the request has timed out, only a failure with the message "requestTimeOut" gets
        // through, so a late real failure is not reported a second time.
        if (isTimeOut && !"requestTimeOut".equals(msg)) {
            return;
        }
        DebugPanel.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + msg);
        stopTimer();
        reportRequestAdFail(msg);
        if (coreListener != null) {
            coreListener.onReceiveAdFailed(this, msg);
        }
    }

    @Override
    public void notifyRequestAdSuccess() {
        // A load that completes after the timeout is ignored entirely, so neither the success
        // report nor the listener sees it.
        if (isTimeOut) {
            return;
        }
        DebugPanel.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
        stopTimer();
        // Cache requests report a request success, while other requests report a waterfall success
        // instead.
        if(isCacheRequest()) {
            reportRequestAdScucess();
        } else {
            reportWaterFallSuccess();
        }
        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(this);
        }
    }

    public void notifyShowAd(String msg, int type) {
        if (isTimeOut) {
            return;
        }
        DebugPanel.LogD(getClass().getSimpleName() + " notifyShowAd");
        reportShowAd(msg,type);
        if (coreListener != null) {
            coreListener.onShowAd(this);
        }
    }

    @Override
    public void notifyShowAdError(int paramInt, String paramString) {
        // Show errors are only reported and never reach the listener.
        reportShowAdError(paramInt,paramString);
    }

    @Override
    public void notifyShowAd() {
        notifyShowAd(null, 0);
    }

    @Override
    public void finish() {
        this.onFinishClearCache();
        // After finish, notify calls still log and report, but no longer call back because the
        // listener is null.
        this.coreListener = null;
    }

    public abstract void onFinishClearCache();

    public boolean isHighMemoryBanner() {
        return false;
    }

    public void addAdView(View view) {
        if(isTimeOut) {
            DebugPanel.LogDByDebug("请求超时 舍弃 不加载");
            return;
        }
        if(view == null) {
            DebugPanel.LogDByDebug(getClass().getSimpleName()+ "addAdView adView is null");
            return;
        }
        if(rootView == null) {
            DebugPanel.LogDByDebug(getClass().getSimpleName()+ "addAdView rootView is null");
            return;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the ad is centred in the container.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        // Old views are removed first so the container holds exactly one ad.
        rootView.removeAllViews();
        rootView.addView(view,lp);

        notifyShowAd();
    }

    public int getBannerRefreshTime() {
        // The configured refresh value is multiplied by 1000 and truncated to an int.
        int clfTime = (int) (new Double(((BannerConfig) this.adzConfig).banRefreshTime * 1000).intValue());
        double banShowTime = adPlatConfig.banShowTime;
        // A positive banShowTime overrides the refresh value, and the cast truncates before
        // multiplying, so 12.7 gives 12000.
        if (banShowTime > 0) {
            clfTime = (int) banShowTime * 1000;
        }
        return clfTime;
    }

    public int getBannerFailTime() {
        // Unlike getBannerRefreshTime, banShowTime never affects the retry delay after a failure.
        int clfTime = (int) (new Double(((BannerConfig) this.adzConfig).banRefreshTime * 1000).intValue());
        return clfTime;
    }

    public int getBannerCloseTime() {
        int clsTime = (int) (new Double(((BannerConfig) this.adzConfig).banCloseTime * 1000).intValue());
        DebugPanel.LogDByDebug("getBannerCloseTime clsTime : " + clsTime);
        return clsTime;
    }

    @Override
    public String getBannerClickPos() {
        int width = rootView.getWidth();
        int height = rootView.getHeight();
        float scale = ctx.getResources().getDisplayMetrics().density;
        DebugPanel.LogD("getBannerClickPos width : " + width);
        DebugPanel.LogD("getBannerClickPos height : " + height);
        DebugPanel.LogD("getBannerClickPos scale : " + scale);
        // Each click coordinate recorded by the container is divided by the matching container
        // dimension; the width, height and density above are only logged.
        float width_x = (rootView.getBanner_X()) / (rootView.getWidth());
        float height_y = (rootView.getBanner_Y()) / (rootView.getHeight());
        DebugPanel.LogD("getBannerClickPos width_x : " + width_x);
        DebugPanel.LogD("getBannerClickPos height_y : " + height_y);

        DecimalFormat decimalFormat = new DecimalFormat("0.000");
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        // The decimal separator is forced to '.' so locales that use a comma cannot break the
        // comma-joined "x,y" pair.
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        return decimalFormat.format(width_x) + "," + decimalFormat.format(height_y);
    }
}
