/*
 * Percent-encodes text as UTF-8 for URLs, returning "" for null, empty or failing input.
 */
package com.ads.utils;

import java.net.URLEncoder;

public class UrlUtils {

    public static String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            DebugPanel.LogDByDebug("toURLEncoded error:" + paramString);
            return "";
        }

		try {
            // getBytes() uses the default charset, UTF-8 on Android, so this normally keeps the
            // text unchanged.
            String str = new String(paramString.getBytes(), "UTF-8");

            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
            DebugPanel.LogDByDebug("toURLEncoded error:" + paramString + localException);
        }
        return "";
    }
}
