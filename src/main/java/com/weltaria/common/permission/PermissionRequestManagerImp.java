package com.weltaria.common.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.managers.PermissionRequestManager;
import com.weltaria.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限申请：未授予的权限在当前页面上申请，申请结束后回调已授予的权限。
 */
public class PermissionRequestManagerImp implements PermissionRequestManager {
    private static final String TAG = "COM-PermissionRequest";
    private static final String FRAGMENT_TAG = "PermissionRequestManagerImp";
    private static final int REQUEST_CODE = 1001;

    @Override
    public void requestPermission(PermissionCallback callback) {
        Context context = UserAppHelper.getInstance().getMainAct();
        List<String> permissions = new ArrayList<>();
        if (callback.getPermissions() != null) {
            permissions.addAll(Arrays.asList(callback.getPermissions()));
        }
        if (callback.getOptionalPermissions() != null) {
            permissions.addAll(Arrays.asList(callback.getOptionalPermissions()));
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        LogUtils.d(TAG, "requestPermission " + permissions + ", denied " + denied);
        if (denied.isEmpty() || Build.VERSION.SDK_INT < 23 || !(context instanceof Activity)) {
            callback.onRequestResult(getGranted(context, permissions));
            return;
        }
        // 在当前页面上挂一个无界面的 Fragment 申请权限，由它接收申请结果
        FragmentManager fm = ((Activity) context).getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment.request(denied, permissions, callback);
    }

    private static String[] getGranted(Context context, List<String> permissions) {
        List<String> granted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            }
        }
        return granted.toArray(new String[0]);
    }

    /** 无界面的 Fragment，代为接收 onRequestPermissionsResult */
    @SuppressWarnings("deprecation")
    public static class PermissionFragment extends Fragment {
        private List<String> permissions;
        private PermissionCallback callback;
        private final List<Runnable> pending = new ArrayList<>();

        void request(List<String> denied, List<String> permissions, PermissionCallback callback) {
            if (this.callback != null) {
                // 上一次申请尚未返回结果，排队等待
                pending.add(() -> request(denied, permissions, callback));
                return;
            }
            this.permissions = permissions;
            this.callback = callback;
            requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionCallback callback = this.callback;
            this.callback = null;
            if (requestCode == REQUEST_CODE && callback != null) {
                callback.onRequestResult(getGranted(getActivity(), this.permissions));
            }
            if (this.callback == null && !pending.isEmpty()) {
                pending.remove(0).run();
            }
        }
    }
}
