/*
 * Builds the encrypted URL of the feedback page. buildParams gathers device, app, language and
 * style values, and buildUrl joins them into a query under the feedback path. It adds a version
 * flag for non-default styles, prefixes the server domain for "feedback", and passes the result
 * through EncryptTool with the caller's AES key. getLanguageCode maps the device locale to the
 * short codes the query uses, and urlEncode escapes every value.
 */
package com.tallara.feedback.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.android.volley.EncryptTool;
import com.weltaria.common.AppType;
import com.weltaria.common.SwitchConfig;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.net.ServerUrlManager;
import com.weltaria.common.utils.AppIdHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class FeedbackUrlUtils {
    /**
     * 构建用于展示反馈的URL
     *
     * @return URL
     */
    public static String buildUrl(Context context, String aesKey) {
        Map<String, String> params = buildParams(context);
        String query = "/FeedbackServer/feedback/new.do";
        String finalUrl;
        // An empty map leaves finalUrl null, which skips encryption and makes buildUrl return
        // null.
        if (!params.isEmpty()) {
            StringBuilder queryBuilder = new StringBuilder(query);
            queryBuilder.append("?");
            // HashMap iteration order is unspecified, so the parameter order in the query can
            // vary. '&' is written only between entries.
            for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> item = it.next();
                queryBuilder.append(item.getKey()).append('=').append(urlEncode(item.getValue()));
                if (it.hasNext()) {
                    queryBuilder.append('&');
                }
            }
            // The style is uppercased before it is compared, so "o" also counts as the normal
            // mode. For a style such as "a", the query ends with "&version=1.0". buildParams has
            // already added the style in its original case as styletype.
            String styleType = ServerUrlManager.getInstance().getStyleType().toUpperCase();
            //styleType不为空且不是正常模式（O）时才传version
            if(!styleType.equals("") && !styleType.equals("O")){
                queryBuilder.append('&').append("version").append('=').append(urlEncode("1.0"));
            }
            query = queryBuilder.toString();
            finalUrl = query;
        } else {
            finalUrl = null;
        }
        String domain = ServerUrlManager.getInstance().getServerUrl("feedback");
        if(finalUrl != null){
            // The whole URL, domain plus path and query, is passed with the key to EncryptTool.
            // The returned string replaces the plain URL.
            finalUrl =  EncryptTool.getEncryptUrlPathFromOrigin(domain + finalUrl, aesKey);
        }
        UserAppHelper.LogD("FeedbackUrlUtils", "URL："+finalUrl);
        return finalUrl;
    }

    /**
     * A null value becomes an empty string. URLEncoder writes spaces as '+'. The raw input is
     * returned only if UTF-8 is reported unsupported, which Java's standard charsets rule out.
     */
    private static String urlEncode(String input) {
        if (input == null) {
            return "";
        }
        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        return input;
    }

    /**
     * 获取手机使用语言的语言码
     *
     * @return 语言码
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static String getLanguageCode() {
        Locale locale;
        // From Android N onward, the first entry of the user's locale list is used. Older versions
        // fall back to the default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String phoneLanguageCode = locale.getLanguage();
        String languageCode;
        // Any language containing "zh" maps to "zh". The locale strings zh_TW and zh_HK map to
        // "zh-TW" instead, so zh_CN gives "zh" and zh_HK gives "zh-TW".
        if (phoneLanguageCode.contains("zh")) {
            languageCode = "zh";
            if (locale.toString().contains("zh_TW") || locale.toString().contains("zh_HK")) {
                languageCode = "zh-TW";
            }
        } else if (Locale.ENGLISH.getLanguage().equals(phoneLanguageCode) || Locale.UK.getLanguage().equals(phoneLanguageCode) || Locale.US.getLanguage().equals(phoneLanguageCode)) {
            languageCode = "en";
        } else if (Locale.FRANCE.getLanguage().equals(phoneLanguageCode) || Locale.FRENCH.getLanguage().equals(phoneLanguageCode)) {
            languageCode = "fr";
        } else if (Locale.ITALIAN.getLanguage().equals(phoneLanguageCode) || Locale.ITALY.getLanguage().equals(phoneLanguageCode)) {
            languageCode = "it";
        } else if (Locale.GERMAN.getLanguage().equals(phoneLanguageCode) || Locale.GERMANY.getLanguage().equals(phoneLanguageCode) || Locale.GERMAN.getLanguage().equals(phoneLanguageCode)) {
            languageCode = "de";
        } else if (Locale.KOREAN.getLanguage().equals(phoneLanguageCode) || Locale.KOREA.getLanguage().equals(phoneLanguageCode)) {
            languageCode = "ko";
        } else if (Locale.JAPAN.getLanguage().equals(phoneLanguageCode) || Locale.JAPANESE.getLanguage().equals(phoneLanguageCode)) {
            languageCode = "ja";
        } else if ("ru".equalsIgnoreCase(phoneLanguageCode)) {//俄罗斯语
            languageCode = "ru";
        } else if ("es".equalsIgnoreCase(phoneLanguageCode)) {//西班牙语
            languageCode = "es";
        } else if ("pt".equalsIgnoreCase(phoneLanguageCode)) {//葡萄牙语
            languageCode = "pt";
        } else if ("ms".equalsIgnoreCase(phoneLanguageCode)) {//马来西亚语
            languageCode = "ms";
        } else if ("in".equalsIgnoreCase(phoneLanguageCode)) {//印尼语
            languageCode = "in";
        } else {
            languageCode = "other";
        }
        return languageCode;
    }

    /**
     * 构建用于请求反馈服务的参数
     */
    private static Map<String, String> buildParams(Context context) {
        // Most keys are always set. "proxy" is added only for SDK-type apps, and appid comes from
        // AppIdHelper or the Umeng key depending on the app type.
        Map<String, String> params = new HashMap<>();
        params.put("deviceid", UserAppHelper.getDeviceId(false));
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("proxy", "1"); // 标记为SDK类型应用的反馈。
            params.put("appid", AppIdHelper.getAppId(context));
        } else {
            params.put("appid", UserAppHelper.getUmengAppKey());
        }
        params.put("pkgid", UserAppHelper.getAppPkgName(context));
        params.put("appver", UserAppHelper.getVersionName(context));
        params.put("devver", "1.1");
        // Locale.ENGLISH keeps the formatting stable. The value is manufacturer, product, brand
        // and model joined by commas.
        params.put("devicemodel", String.format(Locale.ENGLISH, "%s,%s,%s,%s", Build.MANUFACTURER, Build.PRODUCT, Build.BRAND, Build.MODEL));
        params.put("os", "1"); // 默认传1
        params.put("osver", UserAppHelper.getOsVersion());
        params.put("chnl", UserAppHelper.getAppChannelStatic());
        params.put("lang", getLanguageCode());
        params.put("isroot", UserAppHelper.isRootSystem() ? "1" : "0");

        // feedsupport is sent only when the isFeedbackSupportImage switch is on, and it defaults
        // to off.
        if (SwitchConfig.getBoolean("isFeedbackSupportImage", false)) {
            params.put("feedsupport", "1");
        }
        //如果使用风格化界面
        String styleType = ServerUrlManager.getInstance().getStyleType();
        if (!TextUtils.isEmpty(styleType)) {
            params.put("styletype", styleType);
        }

        return params;
    }
}
