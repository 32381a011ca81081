/*
 * Builds query-string parameters that describe the device, the app, attribution data and an ad
 * slot, and sends signed reports on background threads. setReportParams must run first; it caches
 * the device and app part in reportParams. getReportParams adds attribution fields to that part.
 * getParam then appends per-event ad fields, A/B labels and a random uuid. reportSever signs a
 * finished string. It sends the string through NetworkUtils, either to the address from
 * ServerUrlManager or to the built-in fallback. An online switch, cached in a static field, blocks
 * sending when it reads 0 or 1.
 */
package ads.config.holder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ads.utils.Base64Utils;
import com.ads.utils.DebugPanel;
import com.ads.utils.UrlUtils;
import com.weltaria.common.AppType;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.newstatistic.SystemInformation;
import com.weltaria.common.net.NetworkUtils;
import com.weltaria.common.utils.AmazonBidManager;
import com.weltaria.common.utils.AppIdHelper;
import com.weltaria.common.utils.ChannelHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.IdentifierUtil;
import com.weltaria.common.utils.LaunchCounter;
import com.weltaria.common.utils.RequestSigner;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.common.utils.VersionHelper;
import com.tallara.common.statistic.StatisticParams;

import gson.config.bean.local.AdzTag;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportClient {

    //设置广告上报服务器地址
    public static final String Reprot_Server_Domain = "uNmL55WYtJXZoR3bn9GduAXdzRWY";
    /**
     * Fallback IP and port. The fallback domain above is stored Base64-encoded and is decoded with
     * Base64Utils before use.
     */
    public static final String Reprot_Server_Ip = "203.0.113.10";
    public static final int Reprot_Server_Port = 7001;

    private static String UP_VER = "4.0";
    /**
     * -1 means the switch has not been read yet. Once a config value of 0 or 1 is read,
     * reportSever returns at once for the rest of the process.
     */
    private static int ads_up_dbtclient = -1;    //-1是未读取，0或1时不上报

    static ReportClient instance;
    /**
     * Creates threads on demand, so each report runs on a pooled background thread and the caller
     * is not blocked.
     */
    ExecutorService executorService = Executors.newCachedThreadPool();

    private int mShowMoreDate = 0;

    public static final double JH_VER = 1.34;
    /**
     * Device and app query string cached by setReportParams. It stays empty until that runs, so
     * earlier reports carry only the event and attribution fields.
     */
    private String reportParams = "";

    public static ReportClient getInstance() {
        if (instance == null) {
            synchronized (ReportClient.class) {
                if (instance == null) {
                    instance = new ReportClient();
                }
            }
        }
        return instance;
    }

    public String getAfReportParams(Context context) {
        // Every pair starts with '&', so the result can follow reportParams directly. HashMap
        // order is unspecified, so field order can vary. A null value becomes the text "null".
        Map<String, String> map = new HashMap<>();
        map.put("afId", AppIdHelper.getAfId(context));
        map.put("media", AppIdHelper.getMedia(context));
        map.put("camp", AppIdHelper.getCampaign(context));
        map.put("siteId", AppIdHelper.getSiteId(context));
        String params = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params += ("&" + entry.getKey() + "=" + entry.getValue());
        }
        return params;
    }

    public String getGameParam() {
        HashMap<String, Object> param = StatisticParams.getInstance().getGameParams();
        // A non-String value under game_name throws ClassCastException. Null or empty values
        // become "".
        String gameName = (String) param.get("game_name");
        if (TextUtils.isEmpty(gameName)) {
            gameName = "";
        }
        String modeName = (String) param.get("mode_name");
        if (TextUtils.isEmpty(modeName)) {
            modeName = "";
        }
        // String.valueOf turns a missing mode_level into the text "null", which is not empty, so
        // the check below keeps it.
        String modeLevel = String.valueOf(param.get("mode_level"));
        if (TextUtils.isEmpty(modeLevel)) {
            modeLevel = "";
        }
        return "&gameName=" + gameName + "&modeName=" + modeName + "&modeLevel=" + modeLevel;
    }

    public String getParam(HashMap<String, Object> event) {

        int rotaIdPlat = TypeUtil.parseInt(event.get("rotaId"));
        AdzTag adzTag;
        String rotaIdTestList = "";
        String groupIdTestList = "";
        // There is no rotaId-0 guard here. If no tag matches, rotaTest and groupTest are sent as
        // empty values.
        if (AdManager.getInstance().adzMap.containsKey(rotaIdPlat)) {
            adzTag = AdManager.getInstance().adzMap.get(rotaIdPlat);
            if (null != adzTag) {
                rotaIdTestList = adzTag.getRotaTest();
                DebugPanel.LogE("setReportParams  rotaTest : " + rotaIdTestList);
                groupIdTestList = adzTag.getGroupTest();
                DebugPanel.LogE("setReportParams  groupTest : " + groupIdTestList);
            }
        }

        String params = ReportClient.getInstance().getReportParams();

        // Values are joined raw, without URL encoding, and missing keys appear as "null". The
        // random uuid makes each report string unique.
        params += "&adzType=" + event.get("adzType") +
                "&platformId=" + event.get("platformId") +
                "&adzId=" + event.get("adzId") +
                "&setId=" + event.get("setId") +
                "&flowGroupId=" + event.get("flowGroupId") +
                "&rotaId=" + event.get("rotaId") +
                "&adzReserved=" + event.get("adzReserved") +
                "&setReserved=" + event.get("setReserved") +
                "&flowGroupReserved=" + event.get("flowGroupReserved") +
                "&rotaReserved=" + event.get("rotaReserved") +
                "&rotaTest=" + rotaIdTestList +
                "&groupTest=" + groupIdTestList +
                "&uuid=" + UUID.randomUUID().toString();

        return params;
    }

    public String getReportParams() {
        // Attribution fields are read again from the current app on every call.
        return reportParams + getAfReportParams(UserAppHelper.curApp());
    }

    /**
     * 上报到Server
     */
    public void reportSever(final String baseParams) {
        // Rebuilds the pool if the field has been cleared, so execute below always has an
        // executor.
        if (null == executorService) {
            executorService = Executors.newCachedThreadPool();
        }

        if (ads_up_dbtclient == -1) {
            ads_up_dbtclient = TypeUtil.parseInt(BaseActivityHelper.getOnlineConfigParams("ads_up_dbtclient", 0));
        }

        // Values 0 and 1 stop here before any thread work. Any other value, such as 2, falls
        // through to send.
        switch (ads_up_dbtclient) {
            case 0:
            case 1:
                return;
            default:
                break;
        }

        executorService.execute(new Runnable() {
            public void run() {
                try {
                    String host;
                    int port = 7001;
                    String portStr = "";

                    // The signature covers only baseParams; it is computed before "&sign=" is
                    // appended and then lower-cased.
                    String sign = RequestSigner.sign(baseParams);
                    String params = baseParams + "&sign=" + sign.toLowerCase();

                    String localServerDomain = "";
                    String localServerIp = "";

                    String serverAdzUpDomain = com.weltaria.common.net.ServerUrlManager.getInstance().getDomain("adsup");
                    String serverAdzUpIp = com.weltaria.common.net.ServerUrlManager.getInstance().getIp("adsup");
                    // If either the server domain or the server IP is empty, the built-in domain,
                    // IP and port are all used.
                    if (TextUtils.isEmpty(serverAdzUpDomain) || TextUtils.isEmpty(serverAdzUpIp)) {
                        localServerDomain = Base64Utils.getBase64Decode(Reprot_Server_Domain);
                        localServerIp = Reprot_Server_Ip;
                        port = Reprot_Server_Port;
                        NetworkUtils.sendReport(params, localServerDomain, localServerIp, port);
                    } else {
                        host = serverAdzUpDomain.replace("https://", "").replace("http://", "");
                        String[] urls = host.split(":");
                        if (urls != null && urls.length == 2) {
                            host = urls[0];
                            portStr = urls[1];
                        }

                        localServerIp = serverAdzUpIp;
                        if (localServerIp.contains(":")) {
                            String[] ips = localServerIp.split(":");
                            if (ips != null && ips.length == 2) {
                                localServerIp = ips[0];
                                // 域名中的端口优先
                                if (TextUtils.isEmpty(portStr)) {
                                    portStr = ips[1];
                                }
                            }
                        }
                        // With no port from either source, the request uses the server host but
                        // the built-in IP and port.
                        if (TextUtils.isEmpty(portStr)) {
                            // 没有端口时使用默认IP和端口
                            NetworkUtils.sendReport(params, host, Reprot_Server_Ip, Reprot_Server_Port);
                        } else {
                            // A port that is not a number throws NumberFormatException, which the
                            // catch below swallows, so the report is dropped.
                            port = Integer.parseInt(portStr);
                            NetworkUtils.sendReport(params, host, localServerIp, port);
                        }
                    }
                } catch (Exception e) {
                    // Failures are only printed; the report is not retried.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds "key=value&" pairs, ends the string with devType=1 and replaces reportParams with the
     * whole string at the end. Reports only include these fields after this has run.
     */
    public void setReportParams(Context context) {
        Map<String, String> map = new HashMap<>();

        // 基础
        map.put("appId", AdManager.getInstance().appId);
        map.put("appVer", VersionHelper.getInstance().getVersionName(context));
        map.put("osVer", Build.VERSION.RELEASE);
        map.put("pkg", CommonUtil.getAppPkgName(context));
        map.put("tchnl", ChannelHelper.getInstance().getTChannel());
        map.put("insver", AmazonBidManager.getInstance().getInstallVersion(context));
        map.put("deviceId", IdentifierUtil.getDeviceId(false));

        if (IdentifierUtil.isRooted()) {
            map.put("isbroken", String.valueOf(1));
        } else {
            map.put("isbroken", String.valueOf(0));
        }

        map.put("aid", IdentifierUtil.getAndroidId());
        // Only model is URL-encoded; every other value goes into the string as it is.
        map.put("model", UrlUtils.toURLEncoded(IdentifierUtil.getModel()));
        map.put("imei", IdentifierUtil.getImei());
        map.put("imsi", IdentifierUtil.getImsi());
        map.put("mac", IdentifierUtil.getMac(context));
        map.put("upVer", UP_VER);

        // The channel value gets AdManager's chanl_TestAB suffix appended.
        map.put("chnl", ChannelHelper.getInstance().getChannel() + AdManager.getInstance().chanl_TestAB);
        map.put("gaid", com.weltaria.common.utils.GaidHelper.getInstance().getGaid());
        map.put("instDay", String.valueOf(LaunchCounter.getInstance().getInstallDays(context)));

        String dbtid;
        // SDK-type apps read dbtid from the current app context; other app types read it from the
        // AppIdHelper singleton.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            dbtid = AppIdHelper.getSdkDbtId(UserAppHelper.curApp());
        } else {
            dbtid = AppIdHelper.getInstance().getDbtId();
        }

        map.put("dbtid", dbtid);
        map.put("chnlFlag", ChannelHelper.getInstance().getChannelFlag());
        map.put("chnlCountry", ChannelHelper.getInstance().getChannelCountry());
        map.put("chnlAzb", ChannelHelper.getInstance().getChannelAzb());
        map.put("chnlAb", ChannelHelper.getInstance().getChannelAb());

        map.put("chnl2Flag", ChannelHelper.getInstance().getChannel2Flag());
        map.put("chnlFlag", ChannelHelper.getInstance().getChannelFlag());
        map.put("chnlCountry", ChannelHelper.getInstance().getChannelCountry());
        map.put("chnlAzb", ChannelHelper.getInstance().getChannelAzb());
        map.put("chnlAb", ChannelHelper.getInstance().getChannelAb());

        // 系统
        Map<String, Object> sysInfoMap = SystemInformation.getInstance(context).getProperties();
        map.put("instTime", String.valueOf(AmazonBidManager.getInstance().getInstallTime(context)));
        map.put("fstOpenTime", String.valueOf(AmazonBidManager.getInstance().getFirstOpenTime(context)));
        // Needs a String under _brand. If it is missing, toLowerCase throws, the method aborts,
        // and reportParams keeps its old value.
        map.put("brand", ((String) sysInfoMap.get("_brand")).toLowerCase());
        if (IdentifierUtil.isTablet(context)) {
            map.put("ifTablet", "1");
        } else {
            map.put("ifTablet", "0");
        }
        map.put("manuFacturer", (String) sysInfoMap.get("_mfr"));
        map.put("devModel", (String) sysInfoMap.get("_dev_model"));

        map.put("osType", "1");
        map.put("lang", IdentifierUtil.getLanguage(context));
        map.put("zone", IdentifierUtil.getZone(context));

        String params = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params += (entry.getKey() + "=" + entry.getValue() + "&");
        }
        // Ending on devType with no trailing '&' lets later fragments that start with '&' join
        // cleanly.
        params += ("devType=" + 1);
        reportParams = params;
        DebugPanel.LogDByDebug("setReportParams  reportParams : " + params);
    }

}
