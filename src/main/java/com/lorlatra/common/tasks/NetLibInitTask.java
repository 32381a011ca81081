/*
 * Sets up the NetManager singleton at launch with the OkHttp engine, logging that follows
 * LogUtils, and three common parameters.
 */
package com.lorlatra.common.tasks;

import com.common.net.NetConfig;
import com.common.net.NetManager;
import com.common.net.NetParam;
import com.common.net.common.NetEngineType;
import com.lorlatra.common.tasker.Task;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.AppIdHelper;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.VersionHelper;

import java.util.ArrayList;
import java.util.List;

public class NetLibInitTask extends Task {
    private final static String CONFIG_NAME = "NetLibSwitcher";

    private void initNetLib() {
        // The common parameters are app_id, pkg and app_ver, taken from the app id helper, the
        // package name and the version name, in that order.
        List<NetParam> commonParams = new ArrayList<>();
        commonParams.add(new NetParam("app_id", AppIdHelper.getInstance().getAppId()));
        commonParams.add(new NetParam("pkg", UserAppHelper.curApp().getPackageName()));
        commonParams.add(new NetParam("app_ver", VersionHelper.getInstance().getVersionName(UserAppHelper.curApp())));
        NetConfig.Builder builder = new NetConfig.Builder();
        builder.setLogEnabled(LogUtils.isLogEnabled());
        builder.setCommonParams(commonParams);
        builder.setEngineType(NetEngineType.OKHTTP);
        NetConfig config = builder.build();
        NetManager.getInstance().init(UserAppHelper.curApp(), config);
    }

    @Override
    public void run() {
        // super.run executes before initNetLib, so whatever the base class does comes first.
        super.run();
        initNetLib();
    }
}
