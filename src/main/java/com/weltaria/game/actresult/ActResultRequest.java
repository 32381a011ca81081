package com.weltaria.game.actresult;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.weltaria.common.utils.LogUtils;

/**
 * 以回调方式启动页面并取回结果：在当前 Activity 上挂一个无界面的 Fragment，
 * 由它 startActivityForResult，结果 Intent 交给回调（取消或失败时为 null）。
 */
public class ActResultRequest {
    private static final String TAG = "ActResultRequest";
    private static final String FRAGMENT_TAG = "ActResultRequest";

    public interface Callback {
        void onActivityResult(Intent result);
    }

    private final Activity activity;

    public ActResultRequest(Context context) {
        activity = context instanceof Activity ? (Activity) context : null;
    }

    @SuppressWarnings("deprecation")
    public void startForResult(Intent intent, Callback callback) {
        if (activity == null || activity.isFinishing()) {
            LogUtils.d(TAG, "no activity to start for result");
            callback.onActivityResult(null);
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment.start(intent, callback);
    }

    /** 无界面的 Fragment，代为接收 onActivityResult */
    @SuppressWarnings("deprecation")
    public static class ResultFragment extends Fragment {
        private final SparseArray<Callback> callbacks = new SparseArray<>();
        private int nextCode = 1;

        void start(Intent intent, Callback callback) {
            int requestCode = nextCode++;
            callbacks.put(requestCode, callback);
            try {
                startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                LogUtils.d(TAG, "startActivityForResult failed: " + e);
                callbacks.remove(requestCode);
                callback.onActivityResult(null);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Callback callback = callbacks.get(requestCode);
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(resultCode == Activity.RESULT_OK ? data : null);
            }
        }
    }
}
