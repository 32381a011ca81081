package com.lorlatra.common.tasker;

import android.util.Log;

public class ExceptionLogger {
    public static void log(Throwable e) {
        Log.e("TaskerDispatcher", "task exception", e);
    }
}
