/*
 * Loads the ad placement configuration in the background and keeps it in a static field for later
 * lookups. initSDK ignores repeat calls on the singleton. While a stored first-load flag is still
 * at its default it delays the work by three seconds. A scheduled task then sets up RequestUtil,
 * prepares the zipped configuration and parses AdsCfg.json with Gson. getConfig returns null until
 * that task finishes, or if parsing fails.
 */
package ads.selfapi.core.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.weltaria.common.UserApp;
import com.self.api.config.bean.ConfigRootBean;
import com.self.api.utils.DebugLog;
import com.self.api.utils.RequestUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ApiAdsManager {

    private static final String KEY_API_FIRST_LOAD = "key_api_first_load";

    private static final String TAG = "API SampleAdsManager";

    /**
     * Ten-thread pool; in this class it runs only the one initialization task.
     */
    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(10);

    /**
     * Created lazily by getInstance with double-checked locking.
     */
    private static ApiAdsManager instance;

    /**
     * Static, so the parsed config is shared; it is written on the scheduler thread and read
     * through getConfig.
     */
    private static ConfigRootBean mApiConfig;

    private static String ApiConfigPath = "DbtAdsCfg.json";

    private static String ApiBackupConfigPath = "DbtAdsCfg_backup.json";

    private static String AdsCfgFileName = "AdsCfg.json";

    RequestUtil requestUtil;

    private boolean mCanShowNoNetAd = false;

    private boolean isLoadLocalConfig = false;

    public static ApiAdsManager getInstance() {
        if (instance == null) {
            synchronized (ApiAdsManager.class) {
                if (instance == null) {
                    instance = new ApiAdsManager();
                }
            }
        }
        return instance;
    }

    private void initRequestUtil(Context context) {
        requestUtil = new RequestUtil();
        requestUtil.initParams(context);
    }

    private void initAdsApiConfigZip(Context context) {
        ads.selfapi.core.config.ApiConfigFileUtil.initZipAdsApiConfig(context);
    }

    /**
     * 初始化本地配置文件
     *
     * @param context
     */
    private void initConfig(Context context) {
        // Parsed from AdsCfg.json; the zip step runs just before this in the same task.
        mApiConfig = readApiConfig(context, AdsCfgFileName);
    }

    /**
     * 读取配置文件
     *
     * @param context
     * @param fileName
     */
    private ConfigRootBean readApiConfig(Context context, String fileName) {
        // Any read or parse failure is logged and yields null, so callers must handle a missing
        // config.
        ConfigRootBean root = null;
        try {
            String json = ads.selfapi.core.config.ApiConfigFileUtil.readApiConfigFile(context, fileName);

            Gson gson = new Gson();
            root = gson.fromJson(json, ConfigRootBean.class);
        } catch (Exception e) {
            DebugLog.LogD(TAG, "readApiConfig e : " + e.getMessage());
        }

        return root;
    }

    public boolean canShowNoNetAd() {
        return mCanShowNoNetAd;
    }

    /**
     * Ignores context and returns whatever initConfig last stored, possibly null.
     */
    public ConfigRootBean getConfig(Context context) {
        //加载上次存储的配置
        return mApiConfig;
    }

    public void initSDK(final Context context) {

        // The flag is set before scheduling, so later calls return even while loading is still
        // under way.
        if (isLoadLocalConfig) {
            return;
        }

        isLoadLocalConfig = true;

        if (mApiConfig != null) {
            //已经初始化配置
            DebugLog.LogD(TAG, "initSDK mApiConfig != null return");
            return;
        }

        // The preference defaults to true, so only a launch before it was ever written waits 3
        // seconds. It is cleared at once, so later launches start without delay.
        boolean firstload = UserApp.curApp().getSharePrefParamBooleanValue(KEY_API_FIRST_LOAD, true);
        DebugLog.LogD(TAG, "initSDK firstload : " + firstload);
        int delayTime = 0;

        if (firstload) {
            UserApp.curApp().setSharePrefParamBooleanValue(KEY_API_FIRST_LOAD, false);
            delayTime = 3;
        }

        // Steps run in order inside the task: request parameters, then the zip config, then
        // reading AdsCfg.json.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                //初始化参数工具
                initRequestUtil(context);

                //加载zip配置文件
                initAdsApiConfigZip(context);

                //初始化资源位配置
                initConfig(context);
            }
        }, delayTime, TimeUnit.SECONDS);
    }
}
