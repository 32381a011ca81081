package com.weltaria.common.announcement.report;

import com.tallara.common.statistic.EventStatistic;

/**
 * 公告事件上报：公告准备好、展示、点击（点击行为 1 关闭并退出游戏，2 仅关闭）。
 */
public class AnnouncementReporter {

    public static void reportReady() {
        EventStatistic.onEvent("announcement_ready");
    }

    public static void reportShow() {
        EventStatistic.onEvent("announcement_show");
    }

    public static void reportClick(int clickBehavior) {
        EventStatistic.onEvent("announcement_click", String.valueOf(clickBehavior), 1);
    }
}
