/*
 * Keeps one shared instance that lays a full-screen transparent RelativeLayout over the current
 * Activity's content. The overlay first swallows every touch; 5 s later it lets touches through
 * and calls the listener on a touch while it is still attached. getInstance refreshes the stored
 * context to the newest Activity, and add and remove both do their view work through
 * runOnUiThread. Adding again first removes the previous overlay and cancels its pending switch.
 */
package com.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 全屏透明遮挡层工具
 */

public class FullScreenViewManager {

    private static final String TAG = "FullScreenViewUtil  ";

    private static FullScreenViewManager instance;
    private Context mContext;
    private RelativeLayout fullScreenView;

    private Handler mHandler;

    public static FullScreenViewManager getInstance(Context context) {

        if (instance == null) {
            synchronized (FullScreenViewManager.class) {
                if (instance == null) {
                    instance = new FullScreenViewManager(context);
                }
            }
        }
        // Only an Activity replaces the stored context, and add and remove cast it to Activity, so
        // the first context passed in should be an Activity.
        if (context instanceof Activity && instance.mContext != context) {
            instance.mContext = context;
        }

        return instance;
    }

    private FullScreenViewManager(Context context) {
        mContext = context;
    }

    /**
     * 添加全屏透明遮挡层 默认 拦截所有触摸消息
     * 5s后，改为不拦截的触摸监听，首次触摸时关闭广告。
     * OnTouchCloseListener 用来通知关闭广告
     */
    public void addFullScreenView(final OnTouchCloseListener listener) {

        Log.d(TAG, "addFullScreenView");
        if (mContext == null) return;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mHandler == null) {
                    // Created inside the UI-thread runnable, so the handler posts to the main
                    // looper.
                    mHandler = new Handler();
                }
                // Already on the UI thread, runOnUiThread inside removeFullScreenView runs at
                // once, so the old overlay is detached before the new one is built.
                if (fullScreenView != null) {
                    //移除所有处理
                    removeFullScreenView();
                }
                fullScreenView = new RelativeLayout(mContext);
                fullScreenView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Consuming every event blocks all input to the content underneath during
                        // the first 5 s.
                        return true;
                    }
                });

                ((Activity) mContext).addContentView(fullScreenView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                //这个时候是拦截操作。然后 5s启动 触摸兼容，但是首次触摸 关闭广告
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "fullScreenView Runnable 设置透明页不拦截 可与游戏交互");
                        //这个时候 触摸屏幕操作 不处于拦截 ，处于可与 游戏交互的状态。触发后进行关闭广告操作。
                        if (fullScreenView != null) {
                            fullScreenView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // After removal the field is null or the view is detached, so
                                    // no close notification is sent.
                                    if (fullScreenView != null && fullScreenView.getParent() != null) { //表示还可点击，
                                        Log.d(TAG, "OnTouchListener 触发onTouch 关闭FullScreenView ");
                                        //一次触摸，通知立即广告关闭
                                        listener.onTouchCloseAd();
                                    }
                                    // Returning false lets the touch reach the views beneath.
                                    return false;
                                }
                            });
                        }

                    }
                }, 5000);//5s

            }
        });


    }


    //移除遮挡层
    public void removeFullScreenView() {

        Log.d(TAG, "removeFullScreenView");

        if (mContext == null) return;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no overlay is attached, nothing changes and only the failure is logged.
                if (fullScreenView != null && fullScreenView.getParent() != null && fullScreenView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
                    // Clearing the field makes a later add skip removal and makes the delayed
                    // switch a no-op.
                    fullScreenView = null;
                    Log.d(TAG, "removeFullScreenView success");
                } else {
                    Log.d(TAG, "removeFullScreenView fail");
                }
            }
        });

    }

    /**
     * Called on the UI thread from the overlay's touch listener.
     */
    public interface OnTouchCloseListener {
        void onTouchCloseAd();
    }


}
