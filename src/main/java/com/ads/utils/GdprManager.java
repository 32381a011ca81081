/*
 * Provides one shared instance that caches GDPR answers from GDPRRoute and owns two thread pools
 * for background work. The first call to isAllowPersonalAds or isLocationEea asks GDPRRoute for
 * both flags and stores them in a GdprResult. Later calls return the cached values without asking
 * again. Async tasks run on a cached pool. Periodic init tasks run on a one-thread scheduled pool
 * that shutDownInitService stops and startInitScheduleAtFixedRate rebuilds on demand.
 */
package com.ads.utils;

import android.content.Context;

import com.weltaria.route.GDPRRoute;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

//GDPR
public class GdprManager {

    private static GdprManager instance;
    private ExecutorService service;
    private ScheduledExecutorService initService;

    private GdprResult gdprReult;

    // 获取单例
    public static GdprManager getInstance() {
        if (instance == null) {
            synchronized (GdprManager.class) {
                if (instance == null) {
                    instance = new GdprManager();
                }
            }
        }

        return instance;
    }

    /**
     * The constructor is public, so a direct new gives an instance outside the singleton, with its
     * own pools and cache.
     */
    public GdprManager() {
        service = Executors.newCachedThreadPool();
        initService = Executors.newScheduledThreadPool(1);
    }

    public ExecutorService getService() {
        return service;
    }

    //是否允许展示个性化广告 true 可以展示， false 不展示
    public boolean isAllowPersonalAds(Context context) {

        if (gdprReult != null) {
            return gdprReult.isAllowPersonalAds();
        }

        // Both flags are read together so that either getter fills the whole cache.
        boolean isLocationEea = GDPRRoute.getInstance().isRequestLocationInEeaOrUnknown(context);
        boolean isAllowShowPersonalAds = GDPRRoute.getInstance().isAllowShowPersonalAds(context);

        gdprReult = new GdprResult();
        gdprReult.setLocationEea(isLocationEea);
        gdprReult.setAllowPersonalAds(isAllowShowPersonalAds);

        return gdprReult.isAllowPersonalAds();
    }

    //是否处于欧盟地区
    public boolean isLocationEea(Context context) {
        if (gdprReult != null) {
            return gdprReult.isLocationEea();
        }
        // Same fill as in isAllowPersonalAds, so whichever getter runs first caches both answers.
        boolean isLocationEea = GDPRRoute.getInstance().isRequestLocationInEeaOrUnknown(context);
        boolean isAllowShowPersonalAds = GDPRRoute.getInstance().isAllowShowPersonalAds(context);

        gdprReult = new GdprResult();
        gdprReult.setLocationEea(isLocationEea);
        gdprReult.setAllowPersonalAds(isAllowShowPersonalAds);

        return gdprReult.isLocationEea();
    }


    /**
     * shutdownNow interrupts running tasks and returns queued ones unrun. Nulling the field lets
     * the next schedule call build a fresh pool.
     */
    public void shutDownInitService() {
        if (initService != null) {
            initService.shutdownNow();
            initService = null;
        }
    }

    public void startAsyncTask(Runnable runnable) {
        if (service == null) {
            service = Executors.newCachedThreadPool();
        }
        service.execute(runnable);
    }

    public void startInitScheduleAtFixedRate(Runnable runnable, long period) {
        if (initService == null) {
            initService = Executors.newScheduledThreadPool(1);
        }
        // The first run starts at once and the period is in milliseconds; with one thread, runs of
        // the pool's tasks never overlap.
        initService.scheduleAtFixedRate(runnable, 0, period, TimeUnit.MILLISECONDS);
    }

    /**
     * Non-static inner class holding the two cached GDPR flags.
     */
    public class GdprResult {

        private boolean isLocationEea;

        private boolean isAllowPersonalAds;

        public boolean isAllowPersonalAds() {
            return isAllowPersonalAds;
        }

        public boolean isLocationEea() {
            return isLocationEea;
        }

        public void setAllowPersonalAds(boolean allowPersonalAds) {
            isAllowPersonalAds = allowPersonalAds;
        }

        public void setLocationEea(boolean locationEea) {
            isLocationEea = locationEea;
        }
    }

}
