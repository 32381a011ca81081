package com.weltaria.route.age;

import android.app.Activity;

import com.lorlatra.annotation.router.IProvider;
import com.weltaria.common.managers.ShowAgeCallBack;

public interface AgeProvider extends IProvider  {
    public static final  String TAG = "AgeProvider";
    /**
     * 展示 显示范围
     * @param activity
     * @param scene
     * @param callBack
     */
    void showAge(final Activity activity, final String scene, ShowAgeCallBack callBack);

    /**
     * 获取 ageLine开关
     * @return
     */
    boolean getAgeVaule();

    /**
     * 获取 Online Age开关
     * @return
     */
    String canShowAgeOnline();

    /**
     * 是否展示隐私合规相关的
     * @return
     */
    boolean canShowBySp();
}
