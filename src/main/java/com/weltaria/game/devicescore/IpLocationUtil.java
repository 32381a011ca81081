/*
 * Asks the "dads" server host for the caller's area and hands the raw JSON text, or an error
 * description, to an AreaCallback. A shared instance of IpLocationUtil is created the first time
 * it is requested. Each requestArea call queues one Volley string request on the application-wide
 * request queue and returns at once, so the result arrives later through the callback.
 */
package com.weltaria.game.devicescore;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.LogUtils;

public class IpLocationUtil {

    public static String TAG = "COM-IpLocationUtil";

    private static volatile IpLocationUtil instance;

    private IpLocationUtil() {

    }

    /**
     * The instance is created lazily on the first call.
     */
    public static IpLocationUtil getInstance() {
        if (instance == null) {
            synchronized (IpLocationUtil.class) {
                instance = new IpLocationUtil();
            }
        }
        return instance;
    }

    public void requestArea(AreaCallback callback) {
        String host = com.weltaria.common.net.ServerUrlManager.getInstance().getHost("dads");
        LogUtils.log(TAG, "host" + host);
        // The host comes from ServerUrlManager's entry for "dads", and the fixed path asks for a
        // JSON-formatted reply.
        final String url = host + "/dbt/getMyArea.do?format=json";

        StringRequest request = new StringRequest(url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.log(TAG, "response" + response);
                // The response body is passed on unparsed.
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the error's string form reaches the caller.
                callback.onFail(error.toString());
            }
        }) {
            // Returns true for this request.
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };

        // The request goes onto the queue built from the current application.
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(request);
    }

    public interface AreaCallback {
        void onSuccess(String areaResponse);

        void onFail(String errMsg);
    }

}
