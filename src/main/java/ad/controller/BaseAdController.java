/*
 * Base for ad controllers that holds the current ad config, maps platform ids to adapter classes,
 * and reports ad lifecycle events. A subclass must set adapters before init, because init reads
 * each adapter class's ADPLAT_ID fields by reflection into the id-to-class map that
 * getAdapterClass searches. Every report method sends the same event twice: once as a URL query
 * string built from the config plus an upType, and once as a map through AdsEventReporter with
 * upType added. reportRotaRequestAd stamps startRotaTime, and the no-argument success report
 * measures against that stamp.
 */
package ad.controller;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import ad.config.model.AdConfig2;
import ads.config.holder.AdsEventReporter;
import ads.config.holder.ReportClient;
import com.ads.utils.DebugPanel;
import ads.config.adapter.AdapterBase;
import ads.mediation.adapters.DbtApiIds;

public abstract class BaseAdController {

    protected AdapterBase adapter;
    protected String AdType;
    protected AdConfig2 config;
    private String TAG = "DAUBaseController";

    /**
     * Adapter classes to scan. It must be set before init; otherwise setClassPlatIdMap returns
     * early and the id map stays empty.
     */
    protected List<Class<?>> adapters = null;
    /**
     * Filled only by setClassPlatIdMap. Key 0 also serves as the fallback class for platforms that
     * DbtApiIds knows.
     */
    private HashMap<Integer, Class<?>> mAdapterPlatId = new HashMap<>();

    protected int AdState = -1;

    protected int STATE_WATERFALL_WIN = 0;
    protected int STATE_BIDDING_WIN = 1;

    private void log(String content) {
        DebugPanel.LogDByDebug(TAG + "-" + AdType + "-" + content);
    }

    /**
     * Set when the object is built and reset by reportRotaRequestAd. A no-argument success report
     * sent before any rota request therefore measures from object creation.
     */
    protected double startRotaTime = System.currentTimeMillis();

    /**
     * Ids above 10000 are reduced by integer division by 100 before lookup, so 12345 becomes 123.
     * A direct map hit wins. Otherwise a platform that DbtApiIds knows gets the class stored under
     * id 0, which is null if no adapter declared 0. Any other id gives null.
     */
    Class<?> getAdapterClass(int platformId) {

        Class<?> classG = null;

        if (platformId > 10000) {

            int platformInt = platformId / 100;

            platformId = platformInt;
        }


        if (mAdapterPlatId.containsKey(platformId)) {

            classG = mAdapterPlatId.get(platformId);

            return classG;
        }

        if (DbtApiIds.getDbtApiIds(platformId) != null) {
            // 平台是适配器走这里
            classG = mAdapterPlatId.get(0);
            return classG;
        }


        return null;
    }


    public void reSetConfig(AdConfig2 config) {

        this.config = config;
        log("reSetConfig : " + this.config);
    }


    /**
     * Builds the same keys as getParam but keeps them as a map for the dictionary-style report.
     * With no config it returns an empty map, so the event then carries only upType and any time
     * key the caller adds.
     */
    private HashMap<String, Object> getHasMapParam(int platform) {

        HashMap<String, Object> mapParam = new HashMap<>();

        if (config == null) {

            return mapParam;
        }


        mapParam.put("adzType", config.adzType);
        mapParam.put("platformId", platform);
        mapParam.put("adzId", config.adzId);
        mapParam.put("setId", config.setId);
        mapParam.put("flowGroupId", config.flowGroupId);
        mapParam.put("rotaId", config.rotaId);
        mapParam.put("adzReserved", config.adzReserved);
        mapParam.put("setReserved", config.setReserved);
        mapParam.put("flowGroupReserved", config.flowGroupReserved);
        mapParam.put("rotaReserved", config.rotaReserved);
        mapParam.put("sdkVer", 1.34);


        return mapParam;

    }


    /**
     * With no config it returns an empty string, so callers send a URL holding only their appended
     * part, such as "&upType=5". Every report method here passes platform 0.
     */
    private String getParam(int platform) {

        if (config == null) {

            return "";
        }

        HashMap<String, Object> mapParam = new HashMap<>();

        mapParam.put("adzType", config.adzType);
        mapParam.put("platformId", platform);
        mapParam.put("adzId", config.adzId);
        mapParam.put("setId", config.setId);
        mapParam.put("flowGroupId", config.flowGroupId);
        mapParam.put("rotaId", config.rotaId);
        mapParam.put("adzReserved", config.adzReserved);
        mapParam.put("setReserved", config.setReserved);
        mapParam.put("flowGroupReserved", config.flowGroupReserved);
        mapParam.put("rotaReserved", config.rotaReserved);
        mapParam.put("sdkVer", 1.34);

        String paramUrl = ReportClient.getInstance().getParam(mapParam);

        return paramUrl;
    }


    /**
     * Adds upType into the caller's map in place before sending it.
     */
    private void reportEventSever(HashMap<String, Object> param, int upType) {

        param.put("upType", upType);
        AdsEventReporter.getInstance().reportEventSever(param);

    }


    private void setClassPlatIdMap() {


        if (this.adapters == null) {

            return;
        }

        for (Class<?> adapterCla : this.adapters
        ) {


            // Only fields declared on the class itself are seen, not inherited ones.
            Field[] declaredFields = adapterCla.getDeclaredFields();

            if (declaredFields == null || declaredFields.length < 1) {

                continue;

            }

            for (Field field : declaredFields
            ) {


                field.setAccessible(true);

                if ("ADPLAT_ID".equals(field.getName()) || "ADPLAT_ID2".equals(field.getName())
                        || "ADPLAT_ID3".equals(field.getName()) || "ADPLAT_ID4".equals(field.getName())) {

                    try {
                        // Reading with a null target works only for static fields. An instance or
                        // non-int field throws, and the exception is printed and the field
                        // skipped. If two adapters declare the same id, the later one in the list
                        // replaces the earlier.
                        int platId = field.getInt(null);

                        mAdapterPlatId.put(platId, adapterCla);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }


        }


    }


    public void init(Context context) {

        setClassPlatIdMap();

    }

    /**
     * 上报
     */
    public void reportPlatformRequest() {

        // 平台 请求
        String url = getParam(0) + "&upType=5";

        ReportClient.getInstance().reportSever(url);
        // 字典类型上报
        HashMap<String, Object> paramHasMap = getHasMapParam(0);
        reportEventSever(paramHasMap, 5);


    }


    public void reportPlatformBack() {
        // 平台 返回
        String url = getParam(0) + "&upType=6";
        ReportClient.getInstance().reportSever(url);
        // 字典类型上报
        HashMap<String, Object> paramHasMap = getHasMapParam(0);
        reportEventSever(paramHasMap, 6);


    }


    public void reportPlatformClick() {
        // 平台 点击
        String url = getParam(0) + "&upType=12";

        log(" 游戏位点击 12 param : ");

        ReportClient.getInstance().reportSever(url);
        // 字典类型上报
        HashMap<String, Object> paramHasMap = getHasMapParam(0);
        reportEventSever(paramHasMap, 12);

    }


    public void reportReqOutAdFail() {

        String url = getParam(0) + "&upType=11";

        ReportClient.getInstance().reportSever(url);
        // 字典类型上报
        HashMap<String, Object> paramHasMap = getHasMapParam(0);
        reportEventSever(paramHasMap, 11);

    }


    public void reportBidderRequest() {

        String url = getParam(0) + "&upType=14";

        log(" bidder竞价请求 14 param : ");

        ReportClient.getInstance().reportSever(url);
        // 字典类型上报
        HashMap<String, Object> paramHasMap = getHasMapParam(0);
        reportEventSever(paramHasMap, 14);

    }


    /**
     * Elapsed time is the milliseconds since requestTime divided by 1000, capped at 300 seconds.
     * For example, 4260 ms gives 4.26, which the URL carries as "4.3" while the map keeps the
     * unrounded 4.26.
     */
    public void reportRotaRequestAdSuccess(double requestTime) {

        double backTime = (System.currentTimeMillis() - requestTime) / 1000;

        if (backTime > 300) {

            backTime = 300;

        }

        // Locale.US keeps the decimal separator a period in the query string whatever the device
        // locale is.
        String backTimeStr = String.format(Locale.US, "%.1f", backTime);

        String url = getParam(0) + "&upType=21&fillTime=" + backTimeStr;

        DebugPanel.LogE("广告位总请求成功222 21 fillTime : " + backTimeStr);
        DebugPanel.LogE("广告位总请求成功222 21 param : " + url);

        ReportClient.getInstance().reportSever(url);
        // 字典类型上报
        HashMap<String, Object> paramHasMap = getHasMapParam(0);
        paramHasMap.put("fillTime", backTime);
        reportEventSever(paramHasMap, 21);

    }

    /**
     * Works like the overload above but measures from startRotaTime instead of a passed-in start
     * time.
     */
    public void reportRotaRequestAdSuccess() {

        double backTime = (System.currentTimeMillis() - startRotaTime) / 1000;

        if (backTime > 300) {

            backTime = 300;

        }

        String backTimeStr = String.format(Locale.US, "%.1f", backTime);

        String url = getParam(0) + "&upType=21&fillTime=" + backTimeStr;

        DebugPanel.LogE("广告位总请求成功111 21 fillTime : " + backTimeStr);
        DebugPanel.LogE("广告位总请求成功111 21 param : " + url);

        ReportClient.getInstance().reportSever(url);
        // 字典类型上报
        HashMap<String, Object> paramHasMap = getHasMapParam(0);
        paramHasMap.put("fillTime", backTime);
        reportEventSever(paramHasMap, 21);

    }


    public void reportRotaRequestAd() {

        startRotaTime = System.currentTimeMillis();

        String url = getParam(0) + "&upType=7";

        ReportClient.getInstance().reportSever(url);
        // 字典类型上报
        HashMap<String, Object> paramHasMap = getHasMapParam(0);
        reportEventSever(paramHasMap, 7);

    }


    private final double limitTime = 300;


    /**
     * Times the same way as the success report but sends upType 9, uses the key backTime instead
     * of fillTime, and caps the value with limitTime.
     */
    public void reportRotaRequestAdFail(double startTime) {

        double backTime = (System.currentTimeMillis() - startTime) / 1000;

        if (backTime > limitTime) {

            backTime = limitTime;

        }

        String backTimeStr = String.format(Locale.US, "%.1f", backTime);

        String url = getParam(0) + "&upType=9&backTime=" + backTimeStr;

        DebugPanel.LogE("广告位总请求失败111 backTime : " + backTimeStr);
        DebugPanel.LogE("广告位总请求失败111 param : " + url);

        ReportClient.getInstance().reportSever(url);
        // 字典类型上报
        HashMap<String, Object> paramHasMap = getHasMapParam(0);
        paramHasMap.put("backTime", backTime);
        reportEventSever(paramHasMap, 9);

    }


    public void reportlLastAdShow() {

        String url = getParam(0) + "&upType=8";

        ReportClient.getInstance().reportSever(url);

        // 字典类型上报
        HashMap<String, Object> paramHasMap = getHasMapParam(0);
        reportEventSever(paramHasMap, 8);


    }


}
