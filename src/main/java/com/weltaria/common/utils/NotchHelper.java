package com.weltaria.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * 刘海屏高度：页面布局完成后从 WindowInsets 读取，没有刘海时为 0。
 */
public class NotchHelper {
    private static NotchHelper instance;

    public static synchronized NotchHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new NotchHelper();
        }
        return instance;
    }

    public void getNotchHeight(Activity activity, final NotchCallback callback) {
        final View decor = activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                int height = 0;
                WindowInsets insets = decor.getRootWindowInsets();
                if (Build.VERSION.SDK_INT >= 28 && insets != null) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout != null) {
                        height = cutout.getSafeInsetTop();
                    }
                }
                callback.onComplete(height);
            }
        });
    }
}
