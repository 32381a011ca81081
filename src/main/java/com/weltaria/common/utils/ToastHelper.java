package com.weltaria.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.weltaria.common.UserApp;

public class ToastHelper {
    private static final ToastHelper instance = new ToastHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ToastHelper getInstance() {
        return instance;
    }

    public void show(final Activity activity, final String msg, final boolean isLong) {
        handler.post(() -> Toast.makeText(activity != null ? activity : UserApp.curApp(), msg,
                isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }

    public void showToast(String msg) {
        show(null, msg, false);
    }
}
