/*
 * Builds request objects for the payment server's order endpoints and posts them. The endpoints
 * cover creating an order, reporting send and pay results, fetching and acknowledging resend
 * orders, querying status, verifying a purchase and registering a test device. Most requests begin
 * with the same app id, taken from AppIdHelper for SDK apps and from the Umeng key otherwise, and
 * go to the URL from getBaseUrl. Send, pay and verify reports are posted from the main activity's
 * UI thread through retrying senders, while the rest go straight through PayNetClient. The user id
 * comes from a locally stored, encrypted UserInfo, with a generated tourist identity as the
 * fallback.
 */
package com.weltaria.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltaria.common.AppType;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.SwitchConfig;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.announcement.net.NetCallback;
import com.weltaria.common.announcement.net.NetResultBean;
import com.weltaria.common.login.UserInfo;
import com.weltaria.common.net.ServerUrlManager;
import com.weltaria.common.utils.AppIdHelper;
import com.weltaria.common.utils.ChannelHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.CryptoUtils;
import com.weltaria.common.utils.GaidHelper;
import com.weltaria.common.utils.IdentifierUtil;
import com.weltaria.common.utils.LocaleUtils;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.SharedPreferencesUtil;

/**
 * 支付服务端接口封装：
 * newOrder 申请订单
 */

public class PayServerApi {

    /**
     * Stores the user as encrypted JSON, or an encrypted empty string for null, under
     * "login_user_info". loadUserInfo reads the same preference with the same key and IV
     * arguments, so the two methods must change together.
     */
    private static void saveUserInfo(Activity activity, UserInfo info) {
        String res = info != null ? new Gson().toJson(info) : "";
        String loginstr = CryptoUtils.encrypt(res, "PLACEHOLDER_KEY0", "0000000000000000");
        SharedPreferencesUtil.getInstance().setString(activity, "login_user_info", loginstr);
    }

    /**
     * Returns the stored user. A new tourist is created when nothing is stored or when decryption
     * or JSON parsing throws. Because that tourist is saved, later calls return the same id
     * instead of a new random one.
     */
    private static UserInfo loadUserInfo(Activity activity) {
        String logininfo = SharedPreferencesUtil.getInstance().getString(activity, "login_user_info", "");
        UserInfo userInfo;
        if (!TextUtils.isEmpty(logininfo)) {
            String deStr = null;
            try {
                deStr = CryptoUtils.decrypt(logininfo, "PLACEHOLDER_KEY0", "0000000000000000");
                userInfo = new Gson().fromJson(deStr, UserInfo.class);
            } catch (Exception e) {
                userInfo = PayServerApi.createTouristInfo(activity);
            }
        } else {
            userInfo = PayServerApi.createTouristInfo(activity);
        }
        return userInfo;
    }

    private static UserInfo createTouristInfo(Activity activity) {
        UserInfo visitor = new UserInfo();
        // The random part is a double from 100000 up to 1000000 and is appended with its decimal
        // part: for a random value of 0.5 it gives (4.5 + 1) * 100000 = 550000.0, so the id ends
        // in "-550000.0".
        visitor.userId = UserAppHelper.getDeviceId(false) + "-" + ((Math.random() * 9 + 1) * 100000);
        visitor.nickName = "游客";
        visitor.userName = "游客";
        visitor.type = UserInfo.UserType.TOURIST;
        saveUserInfo(activity, visitor);
        return visitor;
    }

    // 创建订单
    public static void createOrder(Context context, String productid, String productname, String body, float amount, String channel, String removeAds, NetCallback<DBTPayNewOrderOut> callback) {
        // Sends the product, amount and payment channel together with device, channel, attribution
        // and advertising identifiers so the server can open a new order.
        LogUtils.log("COM-PayManagerCom", "COMPayUtil---newOrder");
        DBTPayNewOrderIn in = new DBTPayNewOrderIn();
        // This SDK check, with the Umeng key as the other branch, is repeated in every request
        // below except verifyOrder.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.setDbtId(AppIdHelper.getDbtId(UserAppHelper.curApp()));
        } else {
            in.setDbtId(UserAppHelper.getUmengAppKey());
        }
        in.setGameId(UserAppHelper.getGameId());
        in.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        in.setPkg(UserAppHelper.curApp().getPackageName());
        in.setChnl(UserAppHelper.getAppChannel());
        in.setModel(UserAppHelper.getMode());
        in.setOsVer(String.valueOf(Build.VERSION.SDK_INT));

        in.setDeviceId(UserAppHelper.getDeviceId(false));
        // The context must be an Activity, or the cast throws ClassCastException. Loading may
        // create and persist a tourist user as a side effect.
        UserInfo info = loadUserInfo((Activity) context);
        in.setUserId(info.userId);
        in.setLang(LocaleUtils.getInstance().getLanguage(UserAppHelper.curApp()));

        in.setProdId(productid);
        in.setProdName(productname);
        in.setBody(body);
        in.setAmount(amount);
        in.setPayChnl(channel);
        in.setInstVer(BaseActivityHelper.getInstallVersion(UserAppHelper.curApp()));
        in.setAndroidId(UserAppHelper.getAndroidId());

        // ext1 carries the platform key from PayManagerCom and ext2 carries the removeAds string
        // unchanged.
        in.setExt1(PayManagerCom.getPlatKeyStatic());
        in.setExt2(removeAds);
        in.setChnlFlag(ChannelHelper.getInstance().getChannelFlag());
        in.setChnlCountry(ChannelHelper.getInstance().getChannelCountry());
        in.setChnlAb(ChannelHelper.getInstance().getChannelAb());
        in.setChnlAzb(ChannelHelper.getInstance().getChannelAzb());
        in.setGaid(GaidHelper.getInstance().getGaid());
        in.setAfid(AppIdHelper.getAfId(context));
        in.setAfsource(AppIdHelper.getAfSource(context));
        in.setAfcampaign(AppIdHelper.getAfCampaign(context));
        in.setAfsite(AppIdHelper.getAfSite(context));
        in.setOaid(IdentifierUtil.getOaid());
        in.setAdid(CommonUtil.getAdzConfigAppId());
        in.setChnl2Flag(ChannelHelper.getInstance().getChannel2Flag());
        // Posts to the v2 newOrder endpoint with "2.2" passed under the name "apiVer". The
        // anonymous TypeToken subclass keeps DBTPayNewOrderOut as the response type.
        PayNetClient.postWithApiVersion(in, getBaseUrl(), "/PayServer/pay/v2/newOrder.do", new TypeToken<DBTPayNewOrderOut>() {}.getType(), "2.2", "apiVer", callback);
    }

    /**
     * Parameters are final because the anonymous Runnable captures the request built from them.
     */
    public static void reportSendStatus(final String orderNum, final String payCode, final String orderId, final String failMsg, final String receipt,
                                        final NetCallback<NetResultBean> callback) {
        LogUtils.log("COM-PayManagerCom", "COMPayUtil---upSendStatus");
        final DBTPaySendResultIn in = new DBTPaySendResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.setDbtId(AppIdHelper.getDbtId(UserAppHelper.curApp()));
        } else {
            in.setDbtId(UserAppHelper.getUmengAppKey());
        }
        in.setAppId(UserAppHelper.getGameId());
        in.setOrderNo(orderNum);
        in.setStatus(payCode);
        in.setPlatOrderNo(orderId);
        // Finish time is the current epoch time in milliseconds, written as a decimal string.
        in.setFinishDate(System.currentTimeMillis() + "");
        in.setResMsg(failMsg);
        in.setReceipt(receipt);
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the main activity's UI thread, so getMainAct must return a non-null
                // Activity. The request is fully built on the caller's thread before it is handed
                // over, and 10 is passed to postWithRetry.
                RetryNetSender.getInstance().postWithRetry(in, getBaseUrl(), "/PayServer/pay/upSendResultNew.do", new TypeToken<NetResultBean>() {}.getType(), 10, callback);
            }
        });
    }

    /**
     * Unlike reportSendStatus, this report also carries the amount, the currency string, the order
     * type and the product quantity, and it sets no app id.
     */
    public static void reportPayStatus(final String orderNum, final String payCode, final String orderId, final String failMsg,
                                       final String receipt,
                                       final float value, final String priceString, final String orderType, final int quantity, final NetCallback<NetResultBean> callback) {
        LogUtils.log("COM-PayManagerCom", "COMPayUtil---upPayStatus");
        final DBTPayUpResultIn in = new DBTPayUpResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.setDbtId(AppIdHelper.getDbtId(UserAppHelper.curApp()));
        } else {
            in.setDbtId(UserAppHelper.getUmengAppKey());
        }
        in.setOrderNo(orderNum);
        in.setPayStatus(payCode);

        // Pay date uses the same epoch-millisecond string as the finish date in reportSendStatus.
        in.setPayDate(System.currentTimeMillis() + "");
        in.setPlatOrderNo(orderId);
        in.setResMsg(failMsg);
        in.setReceipt(receipt);
        in.setAmount(value);
        in.setCurrency(priceString);
        in.setProdNum(quantity);
        in.setOrderType(orderType);
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the same UI-thread hand-off and the same argument of 10 as
                // reportSendStatus, but posts to the pay-result endpoint.
                RetryNetSender.getInstance().postWithRetry(in, getBaseUrl(), "/PayServer/pay/upPayResultNew.do", new TypeToken<NetResultBean>() {}.getType(), 10, callback);
            }
        });
    }

    //补发接口
    public static void queryFixOrder(Context context, NetCallback<DBTPayQryFixOrderOut> callback) {
        // Asks the server for orders to resend, identified by app, channel, package, version,
        // device and user.
        LogUtils.log("COM-PayManagerCom", "COMPayUtil---queryFixOrder");
        DBTPayQueryFixOrderIn in = new DBTPayQueryFixOrderIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.setDbtId(AppIdHelper.getDbtId(UserAppHelper.curApp()));
        } else {
            in.setDbtId(UserAppHelper.getUmengAppKey());
        }
        in.setAppId(UserAppHelper.getGameId());
        in.setChnl(UserAppHelper.getAppChannel());
        in.setPkg(UserAppHelper.curApp().getPackageName());
        in.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        in.setDeviceId(UserAppHelper.getDeviceId(false));
        // Has the same Activity precondition and tourist fallback as createOrder.
        UserInfo info = loadUserInfo((Activity) context);
        in.setUserId(info.userId);
        PayNetClient.post(in, getBaseUrl(), "/PayServer/pay/qryFixOrder.do", new TypeToken<DBTPayQryFixOrderOut>() {}.getType(), callback);
    }

    //补发结果上报接口
    public static void reportResendResult(String orderNum, String orderStatus, String failMsg, NetCallback<NetResultBean> callback) {
        // Reports the outcome of a resent order with a single direct post; unlike the send and pay
        // reports, it does not go through a retrying sender.
        LogUtils.log("COM-PayManagerCom", "COMPayUtil---upResendResult");
        DBTUpPayResultIn in = new DBTUpPayResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.setDbtId(AppIdHelper.getDbtId(UserAppHelper.curApp()));
        } else {
            in.setDbtId(UserAppHelper.getUmengAppKey());
        }
        in.setAppId(UserAppHelper.getGameId());
        in.setOrderNo(orderNum);
        in.setResult(orderStatus);
        in.setFailMsg(failMsg);
        PayNetClient.post(in, getBaseUrl(), "/PayServer/pay/upResendResult.do", new TypeToken<NetResultBean>() {}.getType(), callback);
    }

    /**
     * orderList is sent unchanged as orderNos, so any joining of several order numbers is left to
     * the caller.
     */
    public static void queryPayStatus(final String orderList, final NetCallback<DBTPayQryStatusOut> callback) {
        LogUtils.log("COM-PayManagerCom", "COMPayUtil---qryPayStatus");
        DBTPayQryStatusIn in = new DBTPayQryStatusIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.setDbtId(AppIdHelper.getDbtId(UserAppHelper.curApp()));
        } else {
            in.setDbtId(UserAppHelper.getUmengAppKey());
        }
        in.setAppId(UserAppHelper.getGameId());
        in.setOrderNos(orderList);
        PayNetClient.post(in, getBaseUrl(), "/PayServer/pay/qryOrderStatus.do", new TypeToken<DBTPayQryStatusOut>() {}.getType(), callback);
    }
    public static void reportTestDevice(
            NetCallback<NetResultBean> callback) {
        // Goes to the test-device base URL instead of the pay URL, through
        // PayNetClient.postTestRequest.
        DBTTestDeviceRequest request = new DBTTestDeviceRequest();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setDbtId(AppIdHelper.getDbtId(UserAppHelper.curApp()));
        } else {
            request.setDbtId(UserAppHelper.getUmengAppKey());
        }
        request.setDeviceId(UserAppHelper.getDeviceId(false));
        request.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        request.setPkg(UserAppHelper.curApp().getPackageName());
        request.setOaid(IdentifierUtil.getOaid());
        PayNetClient.postTestRequest(request, getTestBaseUrl(),
                "/DbtEventStatServ/testDeviceConf/reportAddTestDeviceNew",
                new TypeToken<DBTPayQryStatusOut>() {
                }.getType(), callback);
    }

    // 测试上报地址
    public static String getTestBaseUrl() {
        // Uses the "testdevice" server setting when present and otherwise the built-in value
        // passed through decryptString. If that decoding fails, the returned URL is null.
        String url = ServerUrlManager.getInstance().getServerUrl("testdevice");
        if (TextUtils.isEmpty(url)) url = PayServerApi.decryptString("1YDN4ojbj5SbvNmL0NXZi9GZldnL5F2dlRXYn9yL6MHc0RHa");
        LogUtils.log("COM-PayManagerCom", "COMPayUtil---getTestBaseUrl:" + url);
        return url;
    }

    /**
     * Has no fallback: it returns whatever ServerUrlManager gives for "pay".
     */
    public static String getBaseUrl() {
        String pay = ServerUrlManager.getInstance().getServerUrl("pay");
        LogUtils.log("COM-PayManagerCom", "COMPayUtil---getBaseUrl:" + pay);
        return pay;
    }

    public static void verifyOrder(String packageName, String orderId, String receipt, String paySign,
                                   int count, String price, int status, final DBTVerifyNetCallback<NetResultBean> callback) {
        LogUtils.log("COM-PayManagerCom", "COMPayUtil---verifyOrder");
        // Builds the verify request without the app id used by the other requests, adding the
        // app's package name and the server group.
        final DBTVerifyOrderIn in = new DBTVerifyOrderIn();
        in.setChnl(packageName);
        in.setOrderNo(orderId);
        in.setPlatOrderNo(receipt);
        in.setQuantity(status);
        in.setProductId(paySign);
        in.setOrderType(count);
        in.setCredentials(price);
        in.setPkgName(UserAppHelper.curApp().getPackageName());
        in.setGroup(ServerUrlManager.getInstance().getGroup());
        // Only the "huawei" channel adds a client id and secret, each read from SwitchConfig with
        // three key names.
        if ("huawei".equals(packageName)) {
            String client_id = SwitchConfig.getValue("HUAWEI_APP_ID", "huawei_app_id", "HUAWEI_APP_ID");
            String client_secret = SwitchConfig.getValue("HUAWEI_APP_SECRET", "huawei_pay_rsa_private", "HUAWEI_APP_SECRET");
            in.setClientId(client_id);
            in.setClientSecret(client_secret);
        }
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            // Posted from the UI thread through VerifyRetryNetUtil.postDelay with 10 as its count
            // argument, and results go to the DBTVerifyNetCallback.
            @Override
            public void run() {
                //上报失败则重发。
                VerifyRetryNetUtil.getInstance().postDelay(in, getBaseUrl(), "/PayServer/payAuth/OrderToVerify", new TypeToken<NetResultBean>() {}.getType(), 10, callback);
            }
        });
    }

    /**
     * Reverses the input, decodes the reversed text to bytes with CryptoUtils.decodeBytes and
     * reads those bytes as UTF-8. For example, "cba" is decoded as "abc". Any exception makes it
     * return null instead of throwing.
     */
    public static String decryptString(String encrypted) {
        String decryptedString;
        try {
            String key = CommonUtil.getReverseString(encrypted);
            byte[] arrB = CryptoUtils.decodeBytes(key);
            decryptedString = new String(arrB, "UTF-8");
        } catch (Exception e) {
            decryptedString = null;
        }
        return decryptedString;
    }
}
