/*
 * Sets up ad platform adapters: one shared coordinator from getInstance uses reflection to build
 * each adapter subclass that AdManager lists under "app", calls its initApp, and then feeds it the
 * normalized platform ids of every ad zone with union type 0 through checkNeedInit. Unless the
 * "delayAdsInitInApp" switch is on, initAdsSDK then calls initSDK on each adapter that set
 * needInit and reports a whitelisted platform; with the switch on, a caller must call initAdsSDK
 * later. Splash setup and resume are passed on to adapters in the same way, and subclasses
 * override the empty hooks at the end.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.config.holder.AdManager;
import ad.config.model.AdConfig2;
import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;
import com.jh.configmanager.DAULocalConfig;
import com.ads.utils.DebugPanel;
import com.weltaria.common.SwitchConfig;

public class DAUAdsApp {
    private static String TAG = "DAUAdsApp";
    static DAUAdsApp instance;
    /**
     * Adapters registered by initApplication, in creation order; initAdsSDK and resume work only
     * on this list of the coordinator, while each adapter's own list stays empty.
     */
    private List<DAUAdsApp> mDAUAdsAppList = new ArrayList<>();

    /**
     * Normalized platform ids already handed to checkNeedInit for this adapter, shared by all
     * zones and by both the distribution and bid lists, so each id is checked at most once.
     */
    protected ArrayList<Integer> platIdList = new ArrayList<>();
    /**
     * A subclass sets this in checkNeedInit; once true, getDBTConfig stops feeding platforms and
     * initAdsSDK may call initSDK.
     */
    protected boolean needInit = false;

    public static DAUAdsApp getInstance(){
        if (instance == null) {
            synchronized (DAUAdsApp.class) {
                if (instance == null) {
                    instance = new DAUAdsApp();
                }
            }
        }
        return instance;
    }
    public void initApplication(Application application) {
        Map<String, List<Class<?>>> mapDb = AdManager.getInstance().getAdapterClass();
        List<Class<?>> apps = mapDb.get("app");
        DebugPanel.LogDByDebug(TAG + " initAppComplete apps : " + apps);
        if (apps != null && apps.size() >= 1) {
            Class[] types = new Class[0];

            for (int i = 0; i < apps.size(); i++) {
                try {
                    // Needs a public no-argument constructor; a missing constructor or a class
                    // that is not a DAUAdsApp subclass throws, is logged, and only that adapter is
                    // skipped.
                    DAUAdsApp dbtApp = (DAUAdsApp) apps.get(i).getConstructor(types).newInstance();
                    dbtApp.initApp(application);

                    // Reset after initApp so that only decisions made by checkNeedInit during the
                    // config walk below decide initialization.
                    dbtApp.needInit = false;
                    dbtApp.platIdList = new ArrayList<>();
                    mDAUAdsAppList.add(dbtApp);

                    initApp(application,dbtApp);

                } catch (Exception e) {
                    DebugPanel.LogDByDebug(TAG + " initAppComplete Exception e : " + e.getMessage());
                }
            }
            // When true, adapters stay registered and configured but no SDK starts until
            // initAdsSDK is called separately.
            boolean isDelayInit = SwitchConfig.getBoolean("delayAdsInitInApp", false);
            DebugPanel.LogDByDebug(TAG + " delayAdsInitInApp : " + isDelayInit);
            if (isDelayInit){
                return;
            }

            initAdsSDK(application);
        }
    }
    private void initApp(Application application,DAUAdsApp dbtApp){
        Map<String, AdConfig2> adzConfigs = AdManager.getInstance().adzConfigs;
        if (adzConfigs==null)
            return;
        for (Map.Entry<String, AdConfig2> entry : adzConfigs.entrySet()) {
            AdConfig2 adConfig = entry.getValue();
            if (adConfig!=null) {
                int unionType = adConfig.adzUnionType;
                if (unionType == 0) {
                    getDBTConfig(application, dbtApp, adConfig);
                }
            }
        }
    }
    public void initAdsSDK(Context content){
        if (mDAUAdsAppList!= null && mDAUAdsAppList.size()>0){
            for (int i = 0; i < mDAUAdsAppList.size(); i++) {
                DAUAdsApp dbtApp = mDAUAdsAppList.get(i);
                // Both conditions are required; the base isWhiteListPlat returns false, so an
                // adapter that does not override it is never initialized here.
                if (dbtApp.needInit && dbtApp.isWhiteListPlat()) {
                    dbtApp.initSDK(content);
                }
            }
        }
    }
    public void initSplashSdk(Application application){
        DebugPanel.LogDByDebug(TAG + " initSplashSdk ");
        // Splash adapters run only when a splash config exists and its union type is 0; otherwise
        // the method returns before creating anything.
        AdConfig2 splashAdConfig = AdManager.getInstance().getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH, 0);
        if (splashAdConfig!=null) {
            int unionType = splashAdConfig.adzUnionType;
            if (unionType != 0) {
                return;
            }
        }else
            return;

        Map<String, List<Class<?>>> mapDb = AdManager.getInstance().getAdapterClass();
        List<Class<?>> apps = mapDb.get("app");
        if (apps != null && apps.size() >= 1) {
            Class[] types = new Class[0];
            for (int i = 0; i < apps.size(); i++) {
                try {
                    // These are fresh instances, separate from those in mDAUAdsAppList, so resume
                    // and initAdsSDK never reach them.
                    DAUAdsApp dbtApp = (DAUAdsApp) apps.get(i).getConstructor(types).newInstance();
                    initSplashSDK(application,dbtApp,splashAdConfig);

                } catch (Exception e) {
                    DebugPanel.LogDByDebug(TAG + " initAppComplete Exception e : " + e.getMessage());
                }
            }
        }
    }
    private void initSplashSDK(Application application,DAUAdsApp dbtApp,AdConfig2 adConfig){
        List<PlatDistribConfig> allPlats = adConfig.adPlatDistribConfigs;
        if (allPlats!=null && allPlats.size()>0){
            for (int j = 0; j < allPlats.size(); j++) {
                PlatDistribConfig dbtPlatCfg = allPlats.get(j);
                int platId = dbtPlatCfg.platId;
                // Ids above 10000 carry two extra digits that are dropped by integer division,
                // e.g. 12345 becomes 123; 10000 itself stays as is.
                if (platId > 10000) {
                    platId = platId/100;
                }
                dbtApp.initSplashApp(application, dbtPlatCfg, platId);
            }
        }
    }
    private void getDBTConfig(Application application,DAUAdsApp dbtApp,AdConfig2 adConfig){
        List<PlatDistribConfig> allPlats = adConfig.adPlatDistribConfigs;
        List<BidPlatformConfig> bidPlats = adConfig.bidPlatVirIds;
        if (allPlats!=null && allPlats.size()>0){
            for (int j = 0; j < allPlats.size(); j++) {
                PlatDistribConfig dbtPlatCfg = allPlats.get(j);
                int platId = dbtPlatCfg.platId;
                if (platId > 10000) {
                    platId = platId/100;
                }
                // Once needInit is set, the rest of this zone's platforms are skipped and the bid
                // loop returns on its first entry; later zones also stop at their first entry.
                if (dbtApp.needInit)
                    break;

                // Skips ids seen in earlier zones or in the other list, so the same platform under
                // two raw ids such as 12301 and 12399 is checked only once, as 123.
                if (!dbtApp.platIdList.contains(platId)) {
                    dbtApp.platIdList.add(platId);
                    dbtApp.checkNeedInit(application, platId, dbtPlatCfg);
                }
            }
        }

        if (bidPlats!=null && bidPlats.size()>0){
            for (int j = 0; j < bidPlats.size(); j++) {
                BidPlatformConfig dbtPlatCfg = bidPlats.get(j);
                int platId = dbtPlatCfg.platformId;
                if (platId > 10000) {
                    platId = platId/100;
                }

                if (dbtApp.needInit)
                    return;

                if (!dbtApp.platIdList.contains(platId)) {
                    dbtApp.platIdList.add(platId);
                    dbtApp.checkNeedInit(application, platId, dbtPlatCfg);
                }
            }
        }
    }
    public void resume(Context context){
        if (mDAUAdsAppList!= null && mDAUAdsAppList.size()>0){
            for (int i = 0; i < mDAUAdsAppList.size(); i++) {
                DAUAdsApp dbtApp = mDAUAdsAppList.get(i);
                dbtApp.onResume(context);
            }
        }
    }

    /**
     * Hook run once per adapter right after it is created, before any checkNeedInit call.
     */
    public void initApp(Application application){

    }
    public void initSDK(Context content){

    }
    public void checkNeedInit(Application application, int platId, PlatDistribConfig platCfg) {

    }
    public void checkNeedInit(Application application, int platId, BidPlatformConfig platCfg) {

    }
    public void initSplashApp(Application application, PlatDistribConfig platCfg, int platId){

    }
    public boolean isWhiteListPlat(){
        return false;
    }
    public void onResume(Context context){

    }

}
