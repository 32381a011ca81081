/*
 * A FileProvider subclass whose only addition is a debug log line at startup.
 */
package com.common.common;

import android.util.Log;

import androidx.core.content.FileProvider;

public class ComFileProvider extends FileProvider {

    @Override
    public boolean onCreate() {
        Log.d("FileProvider", "onCreate");
        return super.onCreate();
    }
}
