package com.weltaria.common.utils;

public interface NotchCallback {
    void onComplete(int notchHeight);
}
