/*
 * Sends ad events to the statistics service as JSON under one fixed event type and name, and can
 * re-indent JSON text for reading. Callers share one lazily created instance. reportEventSever
 * first checks an online switch that is cached in a static field. It then adds A/B test labels to
 * the caller's map, looking them up in AdManager's adzMap by rotaId. It tags the map with a
 * version, serialises it with Gson and passes it to StatisticHelper. reportEventSeverRealTime does
 * the same and then flushes the statistics queue.
 */
package ads.config.holder;

import com.google.gson.Gson;
import com.ads.utils.DebugPanel;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.utils.TypeUtil;
import com.tallara.common.statistic.StatisticHelper;
import com.tallara.common.statistic.StatisticParams;

import gson.config.bean.local.AdzTag;

import java.util.HashMap;

/**
 * 上报工具类
 */
public class AdsEventReporter {

    /**
     * volatile, so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile AdsEventReporter instance;

    private final static String EVENT_TYPE = "ADS";
    private final static String EVENT_NAME = "ads_up_event";

    private final static String UP_VER_KEY = "upVer";
    private final static String UP_VER = "4.0";

    /**
     * Read from online config on the first report and kept for the life of the process. For
     * example, a config value of 1 parses to 1, and every later call then returns before sending.
     */
    private static int ads_up_newevent = -1;    //-1是未读取，非0时不上报

    public static AdsEventReporter getInstance() {
        if (instance == null) {
            synchronized (AdsEventReporter.class) {
                if (instance == null) {
                    instance = new AdsEventReporter();
                }
            }
        }
        return instance;
    }

    private String getLevelStr(int level) {
        StringBuilder levelStr = new StringBuilder();
        // Appends one tab per nesting level; a level of 0 or less gives an empty string.
        for (int levelI = 0; levelI < level; levelI++) {
            levelStr.append("\t");
        }
        return levelStr.toString();
    }

    /**
     * Adds a newline after each '{', '[' and ','. It puts '}' and ']' on a new line at the outer
     * level. Quoted strings are not tracked, so brackets or commas inside values also break lines.
     * Example: {"a":[1,2]} becomes {, \t"a":[, \t\t1,, \t\t2, \t], } on six lines.
     */
    private String responseFormat(String response) {
        int level = 0;
        StringBuilder jsonForMatStr = new StringBuilder();
        for (int index = 0; index < response.length(); index++) {
            char c = response.charAt(index);
            // Indents only at the start of a fresh line. level > 0 means an opening bracket has
            // already been written, so charAt(length - 1) is in range.
            if (level > 0 && '\n' == jsonForMatStr.charAt(jsonForMatStr.length() - 1)) {
                jsonForMatStr.append(getLevelStr(level));
            }
            switch (c) {
                case '{':
                case '[':
                    jsonForMatStr.append(c + "\n");
                    level++;
                    break;
                case ',':
                    jsonForMatStr.append(c + "\n");
                    break;
                case '}':
                case ']':
                    jsonForMatStr.append("\n");
                    level--;
                    jsonForMatStr.append(getLevelStr(level));
                    jsonForMatStr.append(c);
                    break;
                default:
                    jsonForMatStr.append(c);
                    break;
            }
        }
        return jsonForMatStr.toString();
    }


    /**
     * 游戏自身的参数
     */
    public HashMap<String, Object> getGameParam() {
        HashMap<String, Object> param = StatisticParams.getInstance().getGameParams();
        return param;
    }

    //添加AB测试参数
    private HashMap<String, Object> addABTestParamMap(HashMap<String, Object> hashMap) {
        // A rotaId of 0 skips the lookup. The keys rotaTest and groupTest are added only when a
        // non-null tag is found. The map is changed in place and also returned.
        int rotaId = TypeUtil.parseInt(hashMap.get("rotaId"));
        AdzTag adzTag;
        String rotaIdTestList = "";
        String groupTestList = "";
        if ((rotaId != 0) &&
                AdManager.getInstance().adzMap.containsKey(rotaId)) {
            adzTag = AdManager.getInstance().adzMap.get(rotaId);
            if (null != adzTag) {
                rotaIdTestList = adzTag.getRotaTest();
                groupTestList = adzTag.getGroupTest();
                hashMap.put("rotaTest", rotaIdTestList);
                hashMap.put("groupTest", groupTestList);
            }
        }
        return hashMap;
    }

    /**
     * 上报到Server
     */
    public void reportEventSever(HashMap<String, Object> event) {
        if (ads_up_newevent == -1) {
            ads_up_newevent = TypeUtil.parseInt(BaseActivityHelper.getOnlineConfigParams("ads_up_newevent", 0));
        }
        if (ads_up_newevent != 0) {
            return;
        }

        // The caller's map is changed here, and it keeps the A/B labels and upVer afterwards.
        event = addABTestParamMap(event);   //添加AB测试参数

        event.put(UP_VER_KEY, UP_VER);
        Gson gson = new Gson();
        String params = gson.toJson(event);

        if (DebugPanel.isOpenAdsTest) {
            DebugPanel.LogD(" ads reportEventSever: " + params);
        }

        StatisticHelper.reportEvent(EVENT_NAME, params);
    }

    //立即上传
    public void reportEventSeverRealTime(HashMap<String, Object> event) {
        reportEventSever(event);
        // Flushes after the event is queued, so this flush includes that event.
        StatisticHelper.flushEvents();
        DebugPanel.LogD(" ads reportEventSever flushEvents.");
    }

}
