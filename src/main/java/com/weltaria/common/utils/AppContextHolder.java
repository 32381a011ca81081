package com.weltaria.common.utils;

import android.content.Context;

import com.weltaria.common.UserApp;

public class AppContextHolder {
    public static Context getContext() {
        return UserApp.curApp();
    }
}
