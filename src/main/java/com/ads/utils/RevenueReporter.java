package com.ads.utils;

/**
 * 广告展示收益（美元）上报：AdMob、MAX 与自有瀑布流的每次展示收益交给 AdsRevenueReport 累计上报。
 */
public class RevenueReporter {
    private static volatile RevenueReporter instance;
    private final AdsRevenueReport adsRevenueReport = new AdsRevenueReport();
    private boolean inited = false;

    public static RevenueReporter getInstance() {
        if (instance == null) {
            synchronized (RevenueReporter.class) {
                if (instance == null) {
                    instance = new RevenueReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 一次展示的收益
     */
    public static class RevenueInfo {
        double revenue;
        int platId;
        String adzCode;
        String network;
        int precisionType = 0;
        double rate = 0;

        public RevenueInfo(double revenue, int platId, String adzCode, String network) {
            this.revenue = revenue;
            this.platId = platId;
            this.adzCode = adzCode;
            this.network = network;
        }

        /** 精度：0 未知，1 估算，2 开发者设置，3 精确 */
        public void setPrecisionType(int precisionType) {
            this.precisionType = precisionType;
        }

        /** MAX 的精度：exact、estimated、publisher_defined */
        public void setPrecisionTypeStr(String precision) {
            if ("exact".equals(precision)) {
                precisionType = 3;
            } else if ("publisher_defined".equals(precision)) {
                precisionType = 2;
            } else if ("estimated".equals(precision)) {
                precisionType = 1;
            } else {
                precisionType = 0;
            }
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        @Override
        public String toString() {
            return "revenue=" + revenue + ", platId=" + platId + ", adzCode=" + adzCode + ", network=" + network
                    + ", precisionType=" + precisionType + ", rate=" + rate;
        }
    }

    public void reportAdmobAppPurchase(RevenueInfo info) {
        report("admob", info);
    }

    public void reportMaxAppPurchase(RevenueInfo info) {
        report("max", info);
    }

    public void reportDBTAppPurchase(RevenueInfo info) {
        report("dbt", info);
    }

    private synchronized void report(String source, RevenueInfo info) {
        if (info == null) {
            return;
        }
        if (!inited) {
            inited = true;
            adsRevenueReport.init();
        }
        DebugPanel.LogDByDebug("RevenueReporter " + source + " " + info);
        adsRevenueReport.reportAdsReveue((float) info.revenue, info.platId, info.adzCode, info.network, info.precisionType);
    }
}
