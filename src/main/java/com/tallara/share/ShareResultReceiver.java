/*
 * Receives the broadcast fired after a system share and reports the chosen target's package as a
 * "share" event of type "system" through BaseActivityHelper.
 */
package com.tallara.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;

import java.util.HashMap;

/**
 * @Description 分享结果接收广播
 */
class ShareResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkgName;
        // The chooser puts the picked app here; when it is absent, a fixed explanatory message is
        // reported in place of a package name.
        ComponentName componentName = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        if (componentName == null) {
            pkgName = "Android13，获取不到分享目标包名";
        } else {
            pkgName = componentName.getPackageName();
        }
        UserApp.LogD(SystemShareHelper.TAG, "share component:" + pkgName);
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", "system");
        data.put("component", pkgName);
        // The event carries two entries: type "system" and component, the package or the fallback
        // message.
        BaseActivityHelper.onNewEvent("share", data);
    }
}
