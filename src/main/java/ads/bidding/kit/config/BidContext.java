package ads.bidding.kit.config;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.weltaria.common.utils.CommonUtil;

import java.util.Locale;
import java.util.TimeZone;

/** The app and device facts that the bid requests carry. */
public class BidContext {
    // 竞价服务器回复的解密密钥（占位，服务端使用同一密钥）
    private static final String DECRYPT_KEY = "YOUR_BID_KEY_16B";
    private static final String API_VERSION = "1.0";
    private static BidContext instance;

    private Context context;

    public static synchronized BidContext getInstance() {
        if (instance == null) {
            instance = new BidContext();
        }
        return instance;
    }

    public void init(Context ctx) {
        this.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public String getDecryptKey() {
        return DECRYPT_KEY;
    }

    public String getBundle() {
        return context == null ? "" : context.getPackageName();
    }

    public String getAppName() {
        return context == null ? "" : CommonUtil.getAppName(context);
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getUserAgent() {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    public String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getAndroidId() {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    public String getOaid() {
        return "";
    }

    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public String getGaid() {
        return "";
    }

    public String getImei() {
        return "";
    }

    public String getApiVersion() {
        return API_VERSION;
    }

    /** 1: the server bids (S2S). */
    public int getBidType() {
        return 1;
    }

    public int getScreenHeight() {
        return context == null ? 0 : CommonUtil.getScreenHeight(context);
    }

    public int getScreenWidth() {
        return context == null ? 0 : CommonUtil.getScreenWidth(context);
    }

    /** 0: unknown. */
    public int getConnectionType() {
        return 0;
    }

    /** 4: phone, 5: tablet (OpenRTB). */
    public int getDeviceType() {
        if (context == null) {
            return 4;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float inches = Math.min(dm.widthPixels, dm.heightPixels) / dm.densityDpi;
        return inches >= 3.5f ? 5 : 4;
    }

    public boolean isLandscape() {
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
