package com.weltaria.common.announcement.cache;

import com.google.gson.Gson;
import com.weltaria.common.announcement.net.AnnouncementGetInfoResponse;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.SharedPreferencesUtil;

/**
 * 公告缓存：保存最近一次展示的公告信息。
 */
public class AnnouncementCache {
    private static final String TAG = "COM-AnnouncementCache";
    private static final String KEY_RESPONSE = "announcement_last_response";
    private static final AnnouncementCache instance = new AnnouncementCache();

    private AnnouncementCache() {
    }

    public static AnnouncementCache getInstance() {
        return instance;
    }

    public void saveResponse(AnnouncementGetInfoResponse response) {
        String json = new Gson().toJson(response);
        LogUtils.log("COM-AnnouncementManager", TAG + "-saveResponse:" + json);
        SharedPreferencesUtil.getInstance().setString(KEY_RESPONSE, json);
    }
}
