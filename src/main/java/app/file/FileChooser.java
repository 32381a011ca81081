/*
 * Opens the system file picker after asking for read-storage permission. When the picked file's
 * path ends with one of the comma-separated suffixes, the path goes to GameNativeCallback; other
 * picks are only logged.
 */
package app.file;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PermissionRequestManager;
import com.weltaria.common.permission.PermissionCallback;
import com.weltaria.common.utils.FileUtils;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.game.actresult.ActResultRequest;
import com.weltaria.game.bridge.GameNativeCallback;

public class FileChooser {

    public static void chooseFile(String chooserSuffix) {
        Context context = UserAppHelper.getInstance().getMainAct();
        // An empty suffix list or no main Activity leaves the call without effect: no permission
        // request and no picker.
        if (TextUtils.isEmpty(chooserSuffix) || context == null) {
            return;
        }
        // Example: "png,jpg" gives ["png","jpg"]. Parts are not trimmed, and endsWith needs no
        // dot, so "png" also matches a path ending in "apng".
        String[] split = chooserSuffix.split(",");
        PermissionRequestManager permissionRequester = DBTClient.getManager(PermissionRequestManager.class);
        permissionRequester.requestPermission(new PermissionCallback() {
            @Override
            public String[] getPermissions() {
                return new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
            }

            @Override
            public void onRequestResult(String[] permissions) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                ActResultRequest activityResult = new ActResultRequest(context);
                activityResult.startForResult(intent, result -> {
                    if (result != null) {
                        Uri uri = result.getData();
                        if (uri != null) {
                            // A null result, null Uri or empty resolved path ends the flow without
                            // calling GameNativeCallback.
                            String filePath = FileUtils.getPathFromUri(context, uri);
                            LogUtils.log("FileSelector", filePath);
                            if (!TextUtils.isEmpty(filePath)) {
                                boolean isSuffixRight = false;
                                for (String suffix : split) {
                                    if (filePath.endsWith(suffix)) {
                                        isSuffixRight = true;
                                        break;
                                    }
                                }
                                if (isSuffixRight) {
                                    GameNativeCallback.getInstance().serverFileSelectorCallBack(filePath);
                                } else {
                                    // A wrong suffix is only logged, so the game side receives no
                                    // callback for that pick.
                                    LogUtils.log("FileSelector", "文件格式不正确");
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public String[] getOptionalPermissions() {
                return null;
            }
        });
    }
}
