/*
 * Generic announcement callback that delivers either a typed result or two failure strings.
 */
package com.weltaria.common.announcement.net;

import androidx.annotation.Keep;

/**
 * 共用的请求回調；
 */
@Keep
public interface NetCallback<T> {
    public void onSuccess(T result);

    public void onFailed(String code, String mgr);
}
