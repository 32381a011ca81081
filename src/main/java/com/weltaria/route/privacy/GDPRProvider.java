package com.weltaria.route.privacy;

import android.content.Context;

import com.lorlatra.annotation.router.IProvider;
import com.weltaria.common.managers.NewGDPRDelegate;

public interface GDPRProvider extends IProvider {

    String TAG = "GDPRProvider";
    /**
     * @Description: 初始化接口  在gdpr处于可跳转状态 在特殊隐私场景把gdpr状态换成不可显示
     */
    void init(Context activity);

    /**
     * 是否已经满足GDPR的使用状态
     * @return
     */
    boolean isSatisfiedGDPREngagement();

    /**
     * 是否有已经同意
     * @return
     */
    boolean isAlreadyAgreedGDPR();

    /**
     * @Description: 在启动的dialog展示情况
     */
    void showGDPRInLauncher(Context context, NewGDPRDelegate delegate);

    /**
     * @Description: 隐私合规里的gdpr弹窗
     */
    void showGDPRInApp(Context context,int timing, String scene, NewGDPRDelegate delegate);

    /**
     * @Description: 八个月收集数据接口
     */
    boolean canCollectDataInEEA(Context context);

    /**
     * @Description: 是否可以开跑隐私数据 比如widevine(libvmapp.so会检查这个开关)
     */
    boolean canUsePrivacyDataInEEA(Context context);


    /**
     * 验证eea地区
     * 需要区分变量 view 变量 没有使用的
     * @return
     */
    boolean locationInEeaOrUnknown();


    /**
     * @Description: 获取GDPR的状态码
     */
    int getGDPRStateCode(Context context);

    /**
     * render dialog
     * @return
     */
     boolean isShowingGDPRDialog();
}
