package com.common.net;

import android.content.Context;

import com.weltaria.common.utils.LogUtils;

/**
 * 网络库入口：启动时用 NetConfig 初始化。
 */
public class NetManager {
    private static final String TAG = "COM-NetManager";
    private static final NetManager instance = new NetManager();

    private Context context;
    private NetConfig config;

    public static NetManager getInstance() {
        return instance;
    }

    public void init(Context context, NetConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        LogUtils.d(TAG, "init " + config);
    }
}
