/*
 * Router provider contract exposing a platform version and message string.
 */
package com.ads.utils;

import com.lorlatra.annotation.router.IProvider;

public interface PlatformInfoProvider extends IProvider {
    String getPlatformVersion();

    String getPlatformMessage();
}
