/*
 * Attribution conversion tracking kept as one shared instance: it downloads a remote rule set,
 * stores progress in a SharedPreferences file tied to the rule set's date, and checks incoming
 * analytics events against those rules. fetchRemoteConfig gets the rule text on an executor and
 * falls back to a cached copy; parseConfig then picks the preferences file, wipes stale progress
 * and calls flattenConfigEvents. That method builds an index from event name to pending key-event
 * rules. reportEvent then passes through reportWithAppInfo and dispatchEvent into
 * matchEventAndReport, which counts matching events under a lock. When every condition of a key
 * event has reached its count and the user properties match, an "attribution_event" is reported.
 */
package com.tallara.common.statistic;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.net.ServerUrlManager;
import com.weltaria.common.statistic.StatisticManager;
import com.weltaria.common.utils.CryptoUtils;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.PD;
import com.weltaria.common.utils.RequestSigner;
import com.weltaria.common.utils.SharedPreferencesUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特殊处理归因事件转化率数据的上报
 */
public class AttributionEventReport {

    // 事件名称对应的待匹配关键事件配置
    private HashMap<String, List<AttributionConfigBean.DataBean>> pendingEventBeans;
    /**
     * Three states: null until a fetch outcome is parsed, false after a bad or missing config,
     * true after a successful parse. fetchRemoteConfig only sends a request while this is null.
     */
    private Boolean enabled;
    /**
     * Points to the file "DBT_ATTRIBUTION_PREFS" plus the config date, so each config date has its
     * own counters and flags. While it is null, every reader here returns its default and every
     * writer does nothing.
     */
    private SharedPreferences prefs;
    /**
     * Replaced only when parseConfig receives non-empty text that Gson can parse; otherwise the
     * earlier value stays.
     */
    private AttributionConfigBean config;
    /**
     * Created eagerly, so getInstance needs no locking; dispatchEvent also uses this object as its
     * lock.
     */
    private final static AttributionEventReport instance = new AttributionEventReport();

    private AttributionEventReport() {
    }

    public static AttributionEventReport getInstance() {
        return instance;
    }


    /**
     * Number of key events that reached stage 2; it is compared with the size of config.getData()
     * to decide when everything is done.
     */
    private int getAttributionCount() {
        if (prefs != null) {
            return prefs.getInt("DBT_ATTRIBUTION_EVENTATTRIBUTION_COUNT", 0);

        }
        return 0;
    }

    /**
     * Builds pendingEventBeans from config. Key events at stage 2 are skipped. Key events at stage
     * 1 only need their user properties checked again, which happens here. Key events at stage 0
     * have each unmet condition indexed under its event name and also recorded in the key event's
     * own dataMap.
     */
    private void flattenConfigEvents() {
        LogUtils.log("COM-AttributionEventReport", "即将展平数据...");
        // After the all-met flag is set, pendingEventBeans stays null, so dispatchEvent returns at
        // once for every event.
        if (isAllAttributionMet()) {
            LogUtils.log("COM-AttributionEventReport", "当前所有归因条件已经满足，直接返回");
            return;
        }
        // A new index on each parse, so conditions finished in earlier sessions are left out.
        pendingEventBeans = new HashMap<>();
        try {
            for (AttributionConfigBean.DataBean dataBean : config.getData()) {
                int attributionMet = getAttributionMet(dataBean.getKey_event());
                if (attributionMet == 2) {
                    LogUtils.log("COM-AttributionEventReport", "当前归因条件已经满足，直接返回 key event == " + dataBean.getKey_event());
                    continue;
                } else if (attributionMet == 1) {
                    LogUtils.log("COM-AttributionEventReport", "当前归因条件已经满足，需要判断用户属性并尝试上报。 key event == " + dataBean.getKey_event());
                    reportKeyEventIfArgsMet(dataBean.getKey_event(), dataBean.getUser_property());
                } else {
                    for (int i = 0; i < dataBean.getConditions().getEvents().size(); i++) {
                        AttributionConfigBean.DataBean.ConditionsBean.EventsBean eventsBean = dataBean.getConditions().getEvents().get(i);
                        String eventName = eventsBean.getEvent_name();
                        // 植入存储过程需要的key用来存储当前事件是否满足条件需要
                        // 关键事件 + 事件名称 + 事件枚举
                        String eventStorageKey = dataBean.getKey_event() + eventName + i;
                        // Saved on the bean so that matchEventAndReport reads and writes the same
                        // counter key later. The index keeps two conditions on the same event name
                        // apart: key "k", event "e" at positions 0 and 1 give "ke0" and "ke1".
                        eventsBean.setEventStorageKey(eventStorageKey);
                        // A condition finished in a previous session is not indexed, so later
                        // events are never compared against it.
                        if (isEventStorageMet(eventStorageKey)) {
                            LogUtils.log("COM-AttributionEventReport", "当前归因条件已经满足，直接返回 key == " + eventStorageKey);
                            continue;
                        }
                        // 当前事件还不满足触发条件，存储当前每个事件需要的满足的触发条件 并设置非满足的状态
                        // 设置事件需要触发的条件
                        if (!pendingEventBeans.containsKey(eventName)) {
                            pendingEventBeans.put(eventName, new ArrayList<>());
                        }
                        List<AttributionConfigBean.DataBean> dataBeans = pendingEventBeans.get(eventName);
                        if (dataBeans == null) {
                            dataBeans = new ArrayList<>();
                            pendingEventBeans.put(eventName, dataBeans);
                        }
                        // A key event appears only once under each event name, even when it has
                        // several conditions on that name; those conditions go together into its
                        // dataMap list.
                        if (!dataBeans.contains(dataBean)) {
                            dataBeans.add(dataBean);
                        }

                        // dataMap lives on the bean itself, so matchEventAndReport can find the
                        // conditions of this key event for a given event name without searching
                        // the whole list.
                        HashMap<String, List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean>> dataMap = dataBean.getDataMap();
                        if (dataMap == null) {
                            dataMap = new HashMap<>();
                            dataBean.setDataMap(dataMap);
                        }
                        List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> eventsBeans = dataMap.get(eventName);
                        if (eventsBeans == null) {
                            eventsBeans = new ArrayList<>();
                            dataMap.put(eventName, eventsBeans);
                        }
                        eventsBeans.add(eventsBean);

                    }
                }
            }
            LogUtils.log("COM-AttributionEventReport", "展平数据成功");
        } catch (Exception e) {
            LogUtils.log("COM-AttributionEventReport", "展平数据失败");
            e.printStackTrace();
        }

    }

    /**
     * Turns true when markEventStorageMet has recorded that the condition reached its count, or
     * when its configuration was found unusable.
     */
    private boolean isEventStorageMet(String eventStorageKey) {
        if (prefs != null) {
            return prefs.getBoolean("DBT_ATTRIBUTION_EVENT_MEET_" + eventStorageKey, false);
        }
        return false;
    }

    // 上报时 判断当前是否开启
    // 增加固定的事件属性
    private void reportWithAppInfo(String event, HashMap<String, Object> eventValuesMap) {
        // While enabled is null or false, events are dropped here; they are not queued for later.
        if (isEnabled()) {
            // Works on a copy so the caller's map is not changed. The two added keys "_day" and
            // "_app_ver" can be matched by args rules like any other property.
            HashMap<String, Object> newEventProperty = new HashMap<>();
            newEventProperty.putAll(eventValuesMap);
            newEventProperty.put("_day", BaseActivityHelper.getLauncherDays(UserAppHelper.curApp()));
            newEventProperty.put("_app_ver", UserAppHelper.getVersionName(UserAppHelper.curApp()));
            dispatchEvent(event, newEventProperty);
        }
    }

    /**
     * Stage 2 is written before the report goes out, and a later flatten skips stage-2 key events,
     * so each key event is reported at most once for each config date. If the user properties do
     * not match, the key event stays at stage 1 and is checked again on the next parse.
     */
    private void reportKeyEventIfArgsMet(String keyEvent, List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> argsBeanList) {
        // 判断事件的所有属性是否满足
        if (allUserPropertiesMet(argsBeanList)) {
            // 存储当前关键事件的归因条件已经满足
            saveKeyEventMet(keyEvent, 2);
            // 关键事件计数 ，判断是否所有的归因条件已经满足
            int incrementCount = incrementAttributionCount(config.getData().size());
            reportKeyEvent(keyEvent, null);
            // 如果所有归因事件均已经满足 进行标记不再上报
            if (incrementCount >= config.getData().size()) {
                markAllAttributionMet();
            }
        }
    }

    /**
     * Key is "DBT_ATTRIBUTION_EVENT" joined directly to the storage key with no separator;
     * incrementTriggerCount writes to the same key.
     */
    private int getTriggerCount(String eventStorageKey) {
        if (prefs != null) {
            return prefs.getInt("DBT_ATTRIBUTION_EVENT" + eventStorageKey, 0);
        }
        return 0;
    }

    /**
     * Every arg must match (logical AND); the first failure ends the loop. Both sides are turned
     * into text with String.valueOf, so a missing value becomes "null". If the comparator value
     * and the event value are both "null", the arg counts as matched. If only the event value is
     * missing, the match fails. An empty args list returns true.
     */
    private boolean matchArgsValues(List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> args, Map<String, Object> eventArgsMapMap) {
        try {
            boolean macth = true;
            for (AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean argsBean : args) {
                String name = argsBean.getName();
                AttributionConfigBean.DataBean.ConditionsBean.EventsBean.EventConditionBean comparator = argsBean.getComparator();
                String type = comparator.getType();
                String operator = comparator.getOperator();
                String value = String.valueOf(comparator.getValue());
                Object valuesValues = eventArgsMapMap.get(name);
                String curtValue = String.valueOf(valuesValues);
                // Because both sides go through String.valueOf, a literal text value "null" is
                // treated the same as an absent one.
                if ("null".equals(curtValue) && "null".equals(value)) {
                    continue;
                }
                if ("null".equals(curtValue)) {
                    macth = false;
                    break;
                }

                // compareTo on BigDecimal ignores scale, so "3" and "3.0" are equal. Example:
                // operator ">=" with value "3" and an event value of Integer 5 compares 5 to 3,
                // gets a positive result, and the arg passes. Text that is not a number makes
                // BigDecimal throw, and the catch below returns false.
                if ("number".equals(type)) {
                    BigDecimal value2 = new BigDecimal(value);
                    BigDecimal value3 = new BigDecimal(curtValue);
                    if ("=".equals(operator)) {
                        if (value3.compareTo(value2) == 0) {
                            continue;
                        }
                    } else if (">=".equals(operator)) {
                        if (value3.compareTo(value2) >= 0) {
                            continue;
                        }
                    }
                } else if ("string".equals(type)) {
                    if ("e".equals(operator)) {
                        if (curtValue.equals(value)) {
                            continue;
                        }
                    } else if ("ne".equals(operator)) {
                        if (!curtValue.equals(value)) {
                            continue;
                        }
                    }
                }
                // Reached when the comparison fails, or when the type or operator is not one of
                // "number"/"=", ">=" or "string"/"e", "ne".
                macth = false;
                break;
            }
            return macth;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Reads, adds one, and writes back with apply; the value is returned straight away, so the
     * caller does not depend on the asynchronous write having finished.
     */
    private int incrementAttributionCount(int attributionSize) {
        if (prefs != null) {
            int count = getAttributionCount();
            count += 1;
            prefs.edit().putInt("DBT_ATTRIBUTION_EVENTATTRIBUTION_COUNT", count).apply();
            LogUtils.log("COM-AttributionEventReport", "当前归因事件满足计数 ，" + "= (" + count + "/" + attributionSize + ")");
            return count;
        }
        return 0;
    }

    /**
     * Uses the same comparison rules as matchArgsValues, but each actual value comes from
     * StatisticManager.getUserProperty instead of the event's properties. A null list means there
     * are no constraints and returns true; so does an empty list. Any exception, such as a
     * comparator that is null, returns false.
     */
    private boolean allUserPropertiesMet(List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> userProperties) {
        try {
            if (userProperties == null) {
                return true;
            }
            boolean macth = true;
            for (AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean argsBean : userProperties) {
                String name = argsBean.getName();
                AttributionConfigBean.DataBean.ConditionsBean.EventsBean.EventConditionBean comparator = argsBean.getComparator();
                String type = comparator.getType();
                String operator = comparator.getOperator();
                String value = String.valueOf(comparator.getValue());
                Object userAppValue = StatisticManager.getUserProperty(name);
                String curtValue = String.valueOf(userAppValue);
                if ("null".equals(curtValue) && "null".equals(value)) {
                    continue;
                }
                if ("null".equals(curtValue)) {
                    macth = false;
                    break;
                }

                if ("number".equals(type)) {
                    BigDecimal value2 = new BigDecimal(value);
                    BigDecimal value3 = new BigDecimal(curtValue);
                    if ("=".equals(operator)) {
                        if (value3.compareTo(value2) == 0) {
                            continue;
                        }
                    } else if (">=".equals(operator)) {
                        if (value3.compareTo(value2) >= 0) {
                            continue;
                        }
                    }
                } else if ("string".equals(type)) {
                    if ("e".equals(operator)) {
                        if (curtValue.equals(value)) {
                            continue;
                        }
                    } else if ("ne".equals(operator)) {
                        if (!curtValue.equals(value)) {
                            continue;
                        }
                    }
                }
                macth = false;
                break;
            }
            return macth;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Notifies EventTracker and RevenueStatistic, then sends an "attribution_event" whose JSON
     * body is {"name": event}. argsMap is not read.
     */
    private void reportKeyEvent(String event, HashMap<String, Object> argsMap) {
        LogUtils.log("COM-AttributionEventReport", "即将上报关键事件：" + event);
        EventTracker.markKeyEvent(event);
        RevenueStatistic.recordKeyEvent(event);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", event);
            StatisticManager.reportEvent("attribution_event", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Stores an empty date, so the next parseConfig treats the stored date as absent and adopts
     * the date of the config.
     */
    private void resetConfigDate() {
        saveConfigDate("");
    }


    /**
     * Stored in the current date's file, so a config with a new date starts again with no flag.
     */
    private void markAllAttributionMet() {
        if (prefs != null) {
            prefs.edit().putBoolean("DBT_ATTRIBUTION_EVENT_ALL_ATTRIBUTION_MEET", true).apply();
            LogUtils.log("COM-AttributionEventReport", "当前所有归因事件均已经满足，后续不再上报");
        }
    }


    /**
     * Stage values: 1 means all trigger conditions are met and user properties are waiting to be
     * checked; 2 means the key event was reported. A missing entry reads as 0.
     */
    private void saveKeyEventMet(String keyEvent, int stage) {
        if (prefs != null) {
            prefs.edit().putInt("DBT_ATTRIBUTION_EVENT_ATTRIBUTION_MEET" + keyEvent, stage).apply();
        }
    }

    // 只有关键事件的事件属性全部满足后才会进行计数
    private int incrementEventCount(String keyEvent, int eventSize) {
        // Counts how many conditions of this key event have reached their trigger count. eventSize
        // is used only in the log line.
        int count = 0;
        if (prefs != null) {
            String countKey = "DBT_ATTRIBUTION_EVENT_COUNT_" + keyEvent;
            count = prefs.getInt(countKey, 0);
            count += 1;
            prefs.edit().putInt(countKey, count).apply();
            LogUtils.log("COM-AttributionEventReport", "当前归因事件满足，增加计数 ，" + keyEvent + "= (" + count + "/" + eventSize + ")");
        }
        return count;
    }

    // 请求网络数据后对本地数据进行清除
    private void clearLocalDateData(String stringDate) {
        LogUtils.log("COM-AttributionEventReport", "清除本地日期版本数据 ...");
        // An empty date means no earlier file was opened, so there is nothing to clear. Otherwise
        // the editor removes every entry in the currently open file: all counters, stages and
        // flags for that date.
        if (!TextUtils.isEmpty(stringDate)) {
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                editor.apply();
                LogUtils.log("COM-AttributionEventReport", "清除本地日期版本数据成功.");
            }
        }

    }

    // 对应的Map 不存在返回
    private void dispatchEvent(String event, final HashMap<String, Object> eventValuesMap) {
        // Null before any successful parse, and also when the all-met flag made
        // flattenConfigEvents return early.
        if (pendingEventBeans == null) {
            return;
        }
        // Quick exit for event names that no pending condition watches.
        if (!pendingEventBeans.containsKey(event)) {
            return;
        }
        if (LogUtils.isDebug()) {
            try {
                LogUtils.log("COM-AttributionEventReport", "当前即将匹配的事件为: " + event + " 属性为\n" + new JSONObject(eventValuesMap.toString()).toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        try {
            // Runs matching one thread at a time. Counters are read and then written back, and the
            // index lists are changed in place, so overlapping calls could lose an increment or
            // corrupt a list.
            synchronized (instance) {
                matchEventAndReport(event, eventValuesMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("COM-AttributionEventReport", "安全事件匹配失败");
        }
    }

    /**
     * For each key event indexed under this event, every unmet condition on the event is checked:
     * its count rule must be valid, the args must match, and its trigger counter then goes up.
     * Example: a condition with type "count" and value "3" becomes met on the third matching
     * event. If the key event has two conditions and this is the second one met, the per-key count
     * reaches 2 of 2, stage 1 is stored and the user properties are checked.
     */
    private void matchEventAndReport(String event, final HashMap<String, Object> eventValuesMap) {
        List<AttributionConfigBean.DataBean> dataBeans = pendingEventBeans.get(event);
        // A null list leads to the event name being removed from the index, so later calls return
        // early in dispatchEvent.
        if (dataBeans == null) {
            LogUtils.log("COM-AttributionEventReport", "当前事件归因值不存在或者已经满足所有需要归因的关键事件条件");
            pendingEventBeans.remove(event);
            return;
        }
        List<AttributionConfigBean.DataBean> removeArgs = null;
        for (AttributionConfigBean.DataBean dataBean : dataBeans) {
            if (dataBean.getDataMap().get(event) == null) {
                continue;
            }
            String keyEvent = dataBean.getKey_event();
            List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> eventsBeans = dataBean.getDataMap().get(event);
            if (eventsBeans == null) {
                continue;
            }
            // Loops over a copy; finished conditions are gathered in removeEvent and removed from
            // the real list only after the loop.
            List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> eventCopy = new ArrayList<>(eventsBeans);
            List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> removeEvent = null;
            for (AttributionConfigBean.DataBean.ConditionsBean.EventsBean eventsBean : eventCopy) {
                AttributionConfigBean.DataBean.ConditionsBean.EventsBean.EventConditionBean eventCondition = eventsBean.getEvent_condition();
                String conditionType = eventCondition.getType();
                String eventStorageKey = eventsBean.getEventStorageKey();
                Integer count = null;
                // 判断当前事件的归因条件是否已经满足
                if (isEventStorageMet(eventStorageKey)) {
                    continue;
                }

                // value must parse as an int. Text that is not a number leaves count null, and the
                // next check then treats the condition as malformed.
                try {
                    count = Integer.parseInt(eventCondition.getValue());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                boolean abortEvent = count == null;
                // A condition with a missing type, a type other than "count", or an unreadable
                // value is permanently marked met, so it is skipped from now on and never counted.
                if (TextUtils.isEmpty(conditionType) || !"count".equals(conditionType) || abortEvent) {
                    // 当前事件的上报类型和计数条件应该要一定存在 否则配置异常 直接跳转不再触发
                    LogUtils.log("COM-AttributionEventReport", "当前触发事件配置的数据结构不满足要求，conditionType = " + conditionType + "；count = " + eventCondition.getValue());
                    markEventStorageMet(eventStorageKey);
                    continue;
                }
                List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> args = eventsBean.getArgs();
                // The event map already includes "_day" and "_app_ver", so those two count toward
                // its size. With an empty args list this check passes, and any occurrence of the
                // event counts.
                if (args == null || eventValuesMap.size() < args.size()) {
                    // 事件属性条件不存在 或者传入的参数比需要匹配的属性少则不满足
                    continue;
                }
                boolean macth = matchArgsValues(args, eventValuesMap);
                // 当前关键事件满足触发条件 ， 使用事件的枚举标识来存储
                if (macth) {
                    if (isEventStorageMet(eventStorageKey)) {
                        LogUtils.log("COM-AttributionEventReport", "已经满足条件，直接下一个");
                    } else {
                        // The trigger counter is kept in the preferences file, so occurrences add
                        // up across app launches until the date changes.
                        int countTriggerNum = incrementTriggerCount(eventStorageKey, count);
                        if (countTriggerNum >= count) {
                            markEventStorageMet(eventStorageKey);
                            if (removeEvent == null) {
                                removeEvent = new ArrayList<>();
                            }
                            removeEvent.add(eventsBean);

                            int size = dataBean.getConditions().getEvents().size();
                            int incrementEventCountNum = incrementEventCount(keyEvent, dataBean.getConditions().getEvents().size());
                            // The per-key count only goes up when a condition finishes, so it
                            // reaches the number of conditions once each condition has finished.
                            if (incrementEventCountNum >= size) {
                                markKeyEventConditionMet(keyEvent);
                                // 开启关键事件判断条件
                                saveKeyEventMet(keyEvent, 1);
                                reportKeyEventIfArgsMet(keyEvent, dataBean.getUser_property());
                            }

                        }

                    }
                } else {
                    LogUtils.log("COM-AttributionEventReport", "属性匹配失败，Key Event = " + keyEvent);
                }

            }
            if (removeEvent != null) {
                eventsBeans.removeAll(removeEvent);
            }
            // A key event with no unmet conditions left for this event name is taken out of this
            // event's index entry.
            if (eventsBeans.size() == 0) {
                if (removeArgs == null) {
                    removeArgs = new ArrayList<>();
                }
                removeArgs.add(dataBean);
            }
        }
        // The containsKey check avoids editing an entry that has already been removed from the
        // index.
        if (removeArgs != null && pendingEventBeans.containsKey(event)) {
            // 移除满足条件的数据结构
            dataBeans.removeAll(removeArgs);
            if (dataBeans.size() == 0) {
                LogUtils.log("COM-AttributionEventReport", "当前事件 event = " + event + " 相关的关键事件的触发条件已经全部满足.");
                pendingEventBeans.remove(event);
            }
        }
    }


    /**
     * Writes the same "DBT_ATTRIBUTION_EVENT_MEET_" key that isEventStorageMet reads.
     */
    private void markEventStorageMet(String eventStorageKey) {
        if (prefs != null) {
            LogUtils.log("COM-AttributionEventReport", "当前归因条件触发事件已经满足， key == " + eventStorageKey);
            prefs.edit().putBoolean("DBT_ATTRIBUTION_EVENT_MEET_" + eventStorageKey, true).apply();
        }
    }


    /**
     * False while prefs is null, so flattening is not skipped before a file has been opened.
     */
    private boolean isAllAttributionMet() {
        if (prefs != null) {
            return prefs.getBoolean("DBT_ATTRIBUTION_EVENT_ALL_ATTRIBUTION_MEET", false);
        }
        return false;
    }


    /**
     * Treats the null, not-yet-decided state as disabled.
     */
    private boolean isEnabled() {
        if (enabled == null) {
            return false;
        }
        return enabled;
    }

    // 网络请求后进行数据解析
    private void parseConfig(String textResult) {
        // Empty text leaves config as it was. A JSON syntax error returns early and leaves enabled
        // unchanged, so a null enabled still allows another fetchRemoteConfig.
        if (!TextUtils.isEmpty(textResult)) {
            try {
                config = new Gson().fromJson(textResult, AttributionConfigBean.class);
            } catch (JsonSyntaxException e) {
                LogUtils.log("COM-AttributionEventReport", "解析归因配置数据失败.");
                return;
            }
        }
        LogUtils.log("COM-AttributionEventReport", "解析数据成功");
        if (LogUtils.isDebug() && !TextUtils.isEmpty(textResult)) {
            try {
                LogUtils.log("COM-AttributionEventReport", "当前数据为=\n" + new JSONObject(textResult).toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The date stored last time names the file that holds earlier progress; it is compared
        // with the config's date below.
        String dt = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "dbt_attribution_config_dt", "");
        if (!TextUtils.isEmpty(dt)) {
            // Opens the old file first, so clearLocalDateData below wipes the old data rather than
            // the new.
            prefs = UserAppHelper.curApp().getSharedPreferences("DBT_ATTRIBUTION_PREFS" + dt, 0);
        }
        // With no usable config, the old progress is cleared, the stored date is reset and
        // matching is turned off.
        if (config == null) {
            // 数据结构清理本地存储数据
            clearLocalDateData(dt);
            resetConfigDate();
            enabled = false;
            return;
        }
        int ver = config.getVer();
        // Only structure version 1 is accepted; any other version clears progress and turns
        // matching off.
        if (ver != 1) {
            // 数据结构解析有变更清理本地存储数据
            clearLocalDateData(dt);
            LogUtils.log("COM-AttributionEventReport", "数据结构版本不匹配...");
            enabled = false;
            return;
        }
        // Example: stored date "A" and config date "B" clear file A and store "B". On first use,
        // the config's date is simply stored and nothing is cleared.
        if (TextUtils.isEmpty(dt)) {
            saveConfigDate(config.getDt());
            LogUtils.log("COM-AttributionEventReport", "本地日期版本不存在，更新本地存储的日期版本  Date Version = " + config.getDt());
        } else {
            if (!dt.equals(config.getDt())) {
                clearLocalDateData(dt);
                saveConfigDate(config.getDt());
                LogUtils.log("COM-AttributionEventReport", "本地日期版本和配置版本不一致，更新为线上的日期版本 = " + config.getDt());
            }
        }
        // From here on, every counter and flag is read from and written to the file for the
        // config's date.
        prefs = UserAppHelper.curApp().getSharedPreferences("DBT_ATTRIBUTION_PREFS" + config.getDt(), 0);
        // The index is built before enabled becomes true, so reportWithAppInfo does not let events
        // through while no index exists.
        flattenConfigEvents();
        enabled = true;
    }



    /**
     * A null date is ignored; an empty string is stored and later counts as "no date".
     */
    private void saveConfigDate(String date) {
        if (date != null) {
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "dbt_attribution_config_dt", date);
        }
    }

    /**
     * Records in the current file that every trigger condition of the key event has been met.
     */
    private void markKeyEventConditionMet(String keyEvent) {
        if (prefs != null) {
            LogUtils.log("COM-AttributionEventReport", "当前归因条件已经满足， key_event == " + keyEvent);
            prefs.edit().putBoolean("DBT_ATTRIBUTION_EVENT_CONDITION_MEET_" + keyEvent, true).apply();
        }
    }

    /**
     * count2 is the target count and is used only for logging; the caller compares the returned
     * value with the target.
     */
    private int incrementTriggerCount(String eventStorageKey, int count2) {
        if (prefs != null) {
            int count = getTriggerCount(eventStorageKey);
            count += 1;
            String countKey = "DBT_ATTRIBUTION_EVENT" + eventStorageKey;
            prefs.edit().putInt(countKey, count).apply();
            LogUtils.log("COM-AttributionEventReport", "当前归因事件有触发事件计数，" + eventStorageKey + "= (" + count + "/" + count2 + ")");
            return count;
        }
        return 0;
    }


    /**
     * Returns 0 when no stage has been stored, meaning the key event is still waiting for its
     * trigger conditions.
     */
    private int getAttributionMet(String keyEvent) {
        if (prefs != null) {
            return prefs.getInt("DBT_ATTRIBUTION_EVENT_ATTRIBUTION_MEET" + keyEvent, 0);
        }
        return 0;
    }


    /**
     * Does nothing once enabled is set. The request body is a JSON object with the app key under
     * "_dbt_id"; RequestSigner encodes and signs it, and both go into the GET query to the "bvcfg"
     * host. Both the success and error paths end in parseConfig when there is config text, either
     * fresh or cached.
     */
    public void fetchRemoteConfig() {
        if (enabled == null) {
            PD.getInstance(UserAppHelper.getAppType()).getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject sendData = new JSONObject();
                        sendData.put("_dbt_id", UserAppHelper.getUmengAppKey());
                        String jsonStr = sendData.toString();
                        String encryptData = RequestSigner.encode(jsonStr);
                        String sign = RequestSigner.sign(jsonStr);
                        String sb = ServerUrlManager.getInstance().getHost("bvcfg") +
                                "/DistributeConfigServ/buyConf/selectBuyConf" +
                                "?ENCODE_DATA=" + encryptData +
                                "&sign=" + sign;
                        Request<String> request = new StringRequest(Request.Method.GET, sb,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        if (!TextUtils.isEmpty(response)) {
                                            // Decryption or JSON failures are caught below and
                                            // leave isSuccess false, which sends the flow to the
                                            // cached copy.
                                            String jsonContent = CryptoUtils.decrypt(response, "YOUR_AES_KEY_16B", "0000000000000000");
                                            boolean isSuccess = false;
                                            String textResult = "";
                                            try {
                                                JSONObject obj = new JSONObject(jsonContent);
                                                // Only code "0000" counts as success; a code that is
                                                // not a string makes the cast throw, which is caught
                                                // like any other failure.
                                                String code = (String) obj.get("code");
                                                if ("0000".equals(code)) {  //配置正常
                                                    isSuccess = true;
                                                    JSONObject paramValueMap = (JSONObject) obj.get("paramValueMap");
                                                    textResult = paramValueMap.getString("dbt_attribution_config");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            final String key = "dbt_Attribution_cache";
                                            // A successful fetch overwrites the cache even with an
                                            // empty string; a failed fetch reads the last cached
                                            // text instead.
                                            if (!isSuccess) { //配置拉取失败
                                                textResult = SharedPreferencesUtil.getInstance().getString(key, "");
                                            } else {
                                                SharedPreferencesUtil.getInstance().setString(key, textResult);
                                            }
                                            // With no fresh or cached text, parseConfig is not
                                            // called and enabled stays null.
                                            if (TextUtils.isEmpty(textResult)) {
                                                LogUtils.log("COM-AttributionEventReport", "当前未获取到有效配置");
                                                return;
                                            } else {
                                                LogUtils.log("COM-AttributionEventReport", "获取到有效配置，配置为 = " + textResult);
                                            }
                                            try {
                                                LogUtils.log("COM-AttributionEventReport", "即将开始解析数据...");
                                                parseConfig(textResult);
                                            } catch (Exception e) {
                                                // Setting enabled to false blocks both later fetches
                                                // and event matching for the rest of the process.
                                                enabled = false;
                                                LogUtils.log("COM-AttributionEventReport", "Parse data structure fail.");
                                            }
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // A network error uses the same cached text as a failed
                                        // response, but never writes to the cache.
                                        String key = "dbt_Attribution_cache";
                                        String textResult = SharedPreferencesUtil.getInstance().getString(key, "");
                                        if (TextUtils.isEmpty(textResult)) {
                                            LogUtils.log("COM-AttributionEventReport", "当前未获取到有效配置");
                                            return;
                                        } else {
                                            LogUtils.log("COM-AttributionEventReport", "获取到有效配置，配置为 = " + textResult);
                                        }
                                        try {
                                            LogUtils.log("COM-AttributionEventReport", "即将开始解析数据...");
                                            parseConfig(textResult);
                                        } catch (Exception e) {
                                            enabled = false;
                                            LogUtils.log("COM-AttributionEventReport", "Parse data structure fail.");
                                        }
                                    }
                                }) {
                            protected boolean useFrameworkEncryption() {
                                return true;
                            }
                        };
                        String tag = "AttributionEvent";
                        request.setTag(tag);
                        // A timeout of 2000 ms with zero retries and no backoff, so a slow server
                        // goes straight to the error path.
                        request.setRetryPolicy(new DefaultRetryPolicy(2000, 0, 0.0f));
                        VolleySingleton.getInstance(UserAppHelper.curApp()).
                                addToRequestQueue(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Public entry for analytics events; all gating and app-info enrichment happen in
     * reportWithAppInfo.
     */
    public void reportEvent(String event, HashMap<String, Object> propertyMap) {
        reportWithAppInfo(event, propertyMap);
    }


    @Keep
    static class AttributionConfigBean {

        /**
         * Date version of the config; it names the preferences file and, when it changes, triggers
         * a wipe.
         */
        private String dt;
        /**
         * parseConfig accepts only the value 1.
         */
        private int ver;
        /**
         * One entry per key event; its size is the target for the all-met count.
         */
        private List<AttributionConfigBean.DataBean> data;

        public List<AttributionConfigBean.DataBean> getData() {
            return data;
        }

        public String getDt() {
            return dt;
        }

        public int getVer() {
            return ver;
        }

        public void setData(List<AttributionConfigBean.DataBean> data) {
            this.data = data;
        }

        public void setDt(String dt) {
            this.dt = dt;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        /**
         * One key event: the event conditions that must all reach their counts, plus the user
         * properties checked afterward.
         */
        @Keep
        public static class DataBean {

            /**
             * Filled by flattenConfigEvents: event name mapped to this key event's conditions on
             * that name that are not yet met.
             */
            private HashMap<String, List<ConditionsBean.EventsBean>> dataMap;
            private ConditionsBean conditions;
            private String key_event;
            /**
             * Checked by allUserPropertiesMet once every condition has been met; null means there
             * are no constraints.
             */
            private List<ConditionsBean.EventsBean.ArgsBean> user_property;


            public ConditionsBean getConditions() {
                return conditions;
            }

            public HashMap<String, List<ConditionsBean.EventsBean>> getDataMap() {
                return dataMap;
            }

            public String getKey_event() {
                return key_event;
            }

            public List<ConditionsBean.EventsBean.ArgsBean> getUser_property() {
                return user_property;
            }

            public void setConditions(ConditionsBean conditions) {
                this.conditions = conditions;
            }

            public void setDataMap(HashMap<String, List<ConditionsBean.EventsBean>> dataMap) {
                this.dataMap = dataMap;
            }

            public void setKey_event(String key_event) {
                this.key_event = key_event;
            }

            public void setUser_property(List<ConditionsBean.EventsBean.ArgsBean> user_property) {
                this.user_property = user_property;
            }

            @Keep
            public static class ConditionsBean {
                /**
                 * The position of each entry in this list is part of its storage key, so
                 * reordering the list changes which counters apply.
                 */
                private List<EventsBean> events;

                public List<EventsBean> getEvents() {
                    return events;
                }

                public void setEvents(List<EventsBean> events) {
                    this.events = events;
                }

                @Keep
                public static class EventsBean {
                    private List<ArgsBean> args;
                    private EventConditionBean event_condition;
                    /**
                     * Set by flattenConfigEvents: key event, then event name, then list position.
                     */
                    private String eventStorageKey;
                    private String event_name;

                    public List<ArgsBean> getArgs() {
                        return args;
                    }

                    public String getEventStorageKey() {
                        return eventStorageKey;
                    }

                    public EventConditionBean getEvent_condition() {
                        return event_condition;
                    }

                    public String getEvent_name() {
                        return event_name;
                    }

                    public void setArgs(List<ArgsBean> args) {
                        this.args = args;
                    }

                    public void setEventStorageKey(String eventStorageKey) {
                        this.eventStorageKey = eventStorageKey;
                    }

                    public void setEvent_condition(EventConditionBean event_condition) {
                        this.event_condition = event_condition;
                    }

                    public void setEvent_name(String event_name) {
                        this.event_name = event_name;
                    }

                    /**
                     * Used in two roles: as event_condition, with type "count" and an integer
                     * value; and as an arg comparator, with type "number" or "string" and an
                     * operator.
                     */
                    @Keep
                    public static class EventConditionBean {
                        private String type;
                        /**
                         * Kept as text; it is parsed as an int for counts and as a BigDecimal for
                         * number comparisons.
                         */
                        private String value;
                        private String operator;



                        public String getOperator() {
                            return operator;
                        }

                        public String getType() {
                            return type;
                        }

                        public String getValue() {
                            return value;
                        }



                        public void setOperator(String operator) {
                            this.operator = operator;
                        }

                        public void setType(String type) {
                            this.type = type;
                        }

                        public void setValue(String value) {
                            this.value = value;
                        }
                    }

                    @Keep
                    public static class ArgsBean {
                        /**
                         * Compared against the event property or user property found under name.
                         */
                        private EventConditionBean comparator;
                        private String name;

                        public EventConditionBean getComparator() {
                            return comparator;
                        }

                        public String getName() {
                            return name;
                        }

                        public void setComparator(EventConditionBean comparator) {
                            this.comparator = comparator;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                    }
                }
            }
        }
    }
}
