package com.google.ads;

import com.ads.utils.DebugPanel;
import com.weltaria.common.utils.TypeUtil;

import java.util.HashMap;

import ad.config.model.AdRequestParams;
import ads.config.holder.AdManager;
import ads.config.holder.AdsEventReporter;
import ads.config.holder.ReportClient;

/**
 * MAX 聚合中其它平台（子平台）的展示价格上报：按虚拟 id 找到子平台的配置，上报价格（upType 22）。
 */
public class MaxReportManager {
    private static volatile MaxReportManager instance;

    public static MaxReportManager getInstance() {
        if (instance == null) {
            synchronized (MaxReportManager.class) {
                if (instance == null) {
                    instance = new MaxReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param pid   子平台的虚拟 id（admobChildConfigs 的键）
     * @param price 价格（微单位）
     */
    public void reportPrice(String pid, String price) {
        AdRequestParams params = pid == null ? null : AdManager.getInstance().admobChildConfigs.get(pid);
        DebugPanel.LogDByDebug("MaxReportManager reportPrice pid : " + pid + " price : " + price + " params : " + params);
        if (params == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", params.adzType);
        map.put("platformId", params.platformId);
        map.put("adzId", params.adzId);
        map.put("setId", params.setId);
        map.put("flowGroupId", params.flowGroupId);
        map.put("rotaId", params.rotaId);
        map.put("adzReserved", params.adzReserved);
        map.put("setReserved", params.setReserved);
        map.put("flowGroupReserved", params.flowGroupReserved);
        map.put("rotaReserved", params.rotaReserved);
        map.put("sdkVer", ReportClient.JH_VER);
        String param = ReportClient.getInstance().getParam(map) + "&showPrice=" + price + "&priceType=1&upType=22";
        ReportClient.getInstance().reportSever(param);

        map.put("showPrice", TypeUtil.parseDouble(price));
        map.put("priceType", 1);
        map.put("upType", 22);
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    public void reportRequestAdScucess(String pid) {
        report(pid, 2, 0, null);
    }

    public void reportShowAd(String pid) {
        report(pid, 3, 0, null);
    }

    public void reportClickAd(String pid) {
        report(pid, 4, 0, null);
    }

    public void reportVideoCompleted(String pid) {
        report(pid, 16, 0, null);
    }

    /** 请求失败：只记统计事件（同 AdapterBase.adsOnNewEventError 6） */
    public void reportRequestAdError(String pid, int errorCode, String errorMsg) {
        report(pid, 6, errorCode, errorMsg);
    }

    /** 展示失败：只记统计事件（同 AdapterBase.adsOnNewEventError 7） */
    public void reportShowAdAdError(String pid, int errorCode, String errorMsg) {
        report(pid, 7, errorCode, errorMsg);
    }

    /** 按子平台的虚拟 id 上报一个事件；错误事件（errorMsg 不为 null）只记统计 */
    private void report(String pid, int upType, int errorCode, String errorMsg) {
        AdRequestParams params = pid == null ? null : AdManager.getInstance().admobChildConfigs.get(pid);
        DebugPanel.LogDByDebug("MaxReportManager report pid : " + pid + " upType : " + upType + " params : " + params);
        if (params == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", params.adzType);
        map.put("platformId", params.platformId);
        map.put("adzId", params.adzId);
        map.put("setId", params.setId);
        map.put("flowGroupId", params.flowGroupId);
        map.put("rotaId", params.rotaId);
        map.put("adzReserved", params.adzReserved);
        map.put("setReserved", params.setReserved);
        map.put("flowGroupReserved", params.flowGroupReserved);
        map.put("rotaReserved", params.rotaReserved);
        map.put("sdkVer", ReportClient.JH_VER);
        if (errorMsg == null) {
            ReportClient.getInstance().reportSever(ReportClient.getInstance().getParam(map) + "&upType=" + upType);
        } else {
            map.put("adzErrorCode", errorCode);
            map.put("adzErrorMsg", errorMsg);
        }
        map.put("upType", upType);
        AdsEventReporter.getInstance().reportEventSever(map);
    }
}
