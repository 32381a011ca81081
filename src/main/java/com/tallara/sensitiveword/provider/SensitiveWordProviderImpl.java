package com.tallara.sensitiveword.provider;

import com.tallara.sensitiveword.SensitiveWordConfig;
import com.tallara.sensitiveword.SensitiveWordFilter;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.game.bridge.GameNativeCallback;
import com.weltaria.route.sensitiveword.SensitiveWordProvider;

/**
 * 可路由的敏感词类：按 assets 自带词表的字典树过滤，结果回传游戏。
 */
public class SensitiveWordProviderImpl implements SensitiveWordProvider {
    private static final String TAG = "COM-SensitiveWordProvider";
    private SensitiveWordFilter filter;

    @Override
    public synchronized void checkSensitiveWord(String text) {
        if (filter == null) {
            // 词表只读取一次
            filter = new SensitiveWordFilter();
            filter.loadTrie(SensitiveWordConfig.ASSET_MARKER, null);
        }
        String safeMsg = filter.replaceSensitiveWord(text);
        LogUtils.d(TAG, "checkSensitiveWord:" + text + " -> " + safeMsg);
        GameNativeCallback.getInstance().checkSensitiveWordCallback(safeMsg);
    }
}
