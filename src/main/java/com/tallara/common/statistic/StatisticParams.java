package com.tallara.common.statistic;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.ChannelHelper;

import java.util.HashMap;

/**
 * 统计公共参数：应用的公共参数与游戏参数（游戏名、模式、关卡）。
 */
public class StatisticParams {
    private static final StatisticParams instance = new StatisticParams();

    public static StatisticParams getInstance() {
        return instance;
    }

    /** 游戏参数：game_name、mode_name、mode_level（本工程中游戏没有设置时为空） */
    public HashMap<String, Object> getGameParams() {
        return new HashMap<>();
    }

    /** 公共参数：渠道、版本 */
    public HashMap<String, Object> getCommonParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("chnl", ChannelHelper.getInstance().getChannel());
        if (UserAppHelper.curApp() != null) {
            params.put("appVer", UserAppHelper.getVersionName(UserAppHelper.curApp()));
        }
        return params;
    }

    /** 公共参数与游戏参数 */
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = getCommonParams();
        params.putAll(getGameParams());
        return params;
    }

    /** 是否统计广告请求失败事件 */
    public boolean isRequestErrorEnabled() {
        return true;
    }

    /** 是否统计广告展示失败事件 */
    public boolean canReportError() {
        return true;
    }
}
