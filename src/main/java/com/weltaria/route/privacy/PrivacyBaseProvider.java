/*
 * Declares privacy queries and navigation as an IProvider. It has boolean checks for data and
 * error-log collection rights and a background-state setter. It also has methods that open terms
 * and policy pages in regular and foreign variants, or a URL page either online or offline.
 */
package com.weltaria.route.privacy;

import android.app.Activity;
import android.content.Context;

import com.lorlatra.annotation.router.IProvider;

public interface PrivacyBaseProvider extends IProvider {
   /**
    * @Description: 是否有数据收集的权利
    */
   boolean allowCollectUserInfo();

   /**
    * @Description: 8个月不收集数据的控制（获取权限弹窗）
    */
   boolean getOccasionLimitation();

   /**
    * 是否允许在搜集异常日志
    * @return
    */
   boolean isAllowCollectUserInfoNorLogError();

   void setAppEnterBackgroundState(boolean isEnterBackground);

    void enableTempAlreadyAgree();

    boolean isShowForeignPrivacy(Context context);

    boolean isShowPrivacy(Context context);

    void gotoTermsService(Activity activity);

    void gotoTermsServiceForeign(Activity activity);

    void gotoPrivacyPolicy(Activity activity);

    void gotoPrivacyForeign(Activity activity);

    void openPrivacyActivity(Activity context, String url, boolean isFullScreen);

    /**
     * Unlike the online opener, it takes a type, and passes landscape as a String rather than a
     * boolean.
     */
    void openPrivacyActivityWithOffline(Activity context, String type, String url, String landscape);


}
