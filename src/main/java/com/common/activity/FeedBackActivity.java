/*
 * Hosts the feedback web page and backs it with native work. The page submits JSON through the
 * bridge object. That JSON is posted as form fields to the feedback host on the shared Volley
 * queue. Either outcome is reported back by calling the page's feedbackCompleted function. For
 * file requests, the WebView's chooser callback is kept in fileCallback while storage permission
 * is checked, and an image picker is launched under code 999. The picked Uri, or null, then goes
 * back through deliverFileResult, and permission results and the settings screen feed into that
 * same path.
 */
package com.common.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.webview.BaseWebViewActivity;
import com.common.webview.js.JsObject;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.net.ServerUrlManager;
import com.weltaria.common.utils.LogUtils;
import com.safedk.android.utils.Logger;
import com.tallara.feedback.callback.FeedbackCallback;
import com.tallara.feedback.jsbridge.FeedbackJsInterface;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseWebViewActivity {

    /**
     * Read from the launching intent and reused as the header name put into extraHeaders.
     */
    public static final String CSRF_TOKEN_KEY = "csrf-token";
    /**
     * Message of the rationale dialog shown when storage access is missing.
     */
    private String permissionMessage = "需要开启存储权限才能使用上传图片功能";

    /**
     * Commit handler given to FeedbackJsInterface; it only enqueues a request and answers the page
     * later.
     */
    class FeedbackJsBridge implements FeedbackCallback {
        @Override
        public void onCommit(final String json) {
            String baseUrl = ServerUrlManager.getInstance().getHostUrl("feedback");
            final String url = baseUrl + "/FeedbackServer/feedback/submit";

            LogUtils.d("FeedBackActivity", "jsCallMobileCommit: " + url);
            LogUtils.d("FeedBackActivity", "json: " + json);
            // Success and error paths both end by calling feedbackCompleted with a flat JSON
            // object of string values.
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Gson gson = new Gson();
                    Map<String, String> map;
                    try {
                        // A body that is not a flat object of strings is replaced by a map holding
                        // msg error.
                        map = gson.fromJson(s, new TypeToken<Map<String, String>>(){}.getType());
                    } catch (JsonParseException e) {
                        map = new HashMap<>();
                        map.put("msg", "error");
                    }
                    // Re-serialised by Gson so the text placed inside the single-quoted JavaScript
                    // string is Gson's escaped form.
                    String statusCode = gson.toJson(map);

                    LogUtils.d("FeedBackActivity", "feedback statusCode: " + statusCode);
                    // Volley delivers listener callbacks on the main thread by default, which
                    // loadUrl needs.
                    webView.loadUrl("javascript:feedbackCompleted('" + encodeForJavascriptUrl(statusCode) + "')");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Map<String, String> map = new HashMap<>();
                    // 9000 stands for a failure without any HTTP response
                    if (volleyError.networkResponse == null) {
                        map.put("code", "9000");
                    } else {
                        // A reply with a status, such as 500, is passed on as code 500 with msg
                        // error.
                        map.put("code", String.valueOf(volleyError.networkResponse.statusCode));
                    }
                    map.put("msg", "error");

                    Gson gson = new Gson();
                    String statusCode = gson.toJson(map);
                    LogUtils.d("FeedBackActivity", "feedback statusCode: " + statusCode);
                    webView.loadUrl("javascript:feedbackCompleted('" + encodeForJavascriptUrl(statusCode) + "')");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Gson gson = new Gson();
                    // Each key and string value of the page's JSON object becomes one URL-encoded
                    // form field.
                    Map<String, String> map = gson.fromJson(json, new TypeToken<Map<String, String>>(){}.getType());
                    return map;
                }

                protected boolean useFrameworkEncryption() {
                    return true;
                }
            };
            // 30-second timeout with one retry; under Volley's backoff rule the retry's timeout
            // grows by itself times 1.0, so the second attempt may wait 60 seconds.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
            VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(stringRequest);
        }
    }

    // Gson already escapes quotes; javascript: URLs are percent-decoded before running
    private static String encodeForJavascriptUrl(String json) {
        // For example, a message containing 50% is sent as 50%25 and reaches the page again as
        // 50%.
        return json == null ? "" : json.replace("%", "%25");
    }

    @Override
    protected JsObject createJsBridge() {
        // Pairs the generic WebBridge for this activity with the feedback commit handler above.
        return new FeedbackJsInterface(new WebBridge(this), new FeedbackJsBridge());
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        String csrfToken = getIntent().getStringExtra(CSRF_TOKEN_KEY);
        // Runs after the base class reads its extras; a missing extra leaves the key mapped to
        // null.
        extraHeaders.put(CSRF_TOKEN_KEY, csrfToken);
        // Only the token's presence is logged, not its value.
        LogUtils.d("FeedBackActivity", "csrf-token present : " + (csrfToken != null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than a picked image hands null back to the file chooser
        if (requestCode == 999 && resultCode == RESULT_OK) {
            if (data == null || data.getData() == null) {
                deliverFileResult(null);
            } else {
                deliverFileResult(data.getData());
            }
        } else {
            // Also reached on return from the settings screen (code 997) and when the picker is
            // cancelled.
            deliverFileResult(null);
        }
        // Cleared after delivery so the same chooser gets no second answer and
        // onRequestPermissionsResult does not reopen the picker.
        fileCallback = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Non-null while a page file request still waits for an answer.
     */
    private ValueCallback<Uri[]> fileCallback;

    private void openFilePicker() {
        // Without permission nothing is launched here; onRequestPermissionsResult reopens the
        // picker once access is granted.
        if (!checkStoragePermission()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Code 999 is the one onActivityResult treats as an image pick.
        safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(this, intent, 999);
    }

    private void showPermissionDialog() {
        // Not cancelable, so the user must choose settings or cancel.
        new AlertDialog.Builder(this)
                .setMessage(permissionMessage)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        // Coming back from settings yields code 997, which answers the chooser
                        // with null, so the page has to ask again.
                        safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(FeedBackActivity.this, intent, 997);
                    }
                }).setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliverFileResult(null);
                    }
                }).create().show();
    }

    private boolean checkStoragePermission() {
        boolean needPermission = ContextCompat.checkSelfPermission(FeedBackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        if (needPermission) {
            // True after an earlier denial without "don't ask again"; then the explanatory dialog
            // replaces the system prompt.
            boolean shouldShowPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(FeedBackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (shouldShowPermissionRationale) {
                showPermissionDialog();
            } else {
                ActivityCompat.requestPermissions(FeedBackActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 998);
            }
            // False means the answer comes later through the dialog or onRequestPermissionsResult.
            return false;
        }
        return true;
    }

    private void deliverFileResult(@Nullable Uri uri) {
        if (fileCallback != null) {
            // One Uri is wrapped in a one-element array; null tells the WebView nothing was
            // chosen.
            fileCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current permission state rather than grantResults or the request code.
        boolean dismiss =  ContextCompat.checkSelfPermission(FeedBackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (dismiss) {
            if (fileCallback != null) {
                openFilePicker();
            }
        } else {
            // A denial goes back to the rationale dialog, whose buttons lead to settings or a null
            // answer.
            showPermissionDialog();
        }
    }

    @Override
    public void showFileChooserCallback(ValueCallback<Uri[]> filePathCallback) {
        // Stored before the permission check so each later path can answer it.
        fileCallback = filePathCallback;
        openFilePicker();
    }

    // Starts the activity only when an intent is given
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        // The request code is passed unchanged, so onActivityResult sees 999 or 997.
        activity.startActivityForResult(intent, i);
    }
}
