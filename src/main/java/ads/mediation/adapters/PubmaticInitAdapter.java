/*
 * Marks the PubMatic OpenWrap SDK for init when platform id 116 appears in a distribution config,
 * and on init passes the app's store URL to OpenWrapSDK. checkNeedInit can only switch needInit
 * on, never off. initSDK does nothing when no store URL is set.
 */
package ads.mediation.adapters;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.DebugPanel;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

import java.net.MalformedURLException;
import java.net.URL;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BidPlatformConfig;
import ads.config.holder.AdManager;

public class PubmaticInitAdapter extends DAUAdsApp {
    private static final String TAG = "PubmaticApp";

    /**
     * Returns true only when every character is a digit. Null gives false, and an empty string
     * gives true because the loop never runs.
     */
    public static boolean isNumeric(String str)
    {
        if (str == null) {
            return false;
        }

        int sz = str.length();

        for (int i = 0; i < sz; i++) {

            if (Character.isDigit(str.charAt(i)) == false) {
                return false;
            }
        }

        return true;
    }


    @Override
    public void checkNeedInit(Application application, int platId, PlatDistribConfig adPlatConfig) {
        // Once set, needInit stays true, and later calls return without checking the platform id.
        if (needInit) {
            return;
        }

        if (platId == 116){
            needInit = true;
        }
    }

    /**
     * Bid platform configs never change needInit.
     */
    @Override
    public void checkNeedInit(Application application, int platId, BidPlatformConfig bidPlatformConfig) {

    }

    @Override
    public void initSDK(Context ctx){
        DebugPanel.LogDByDebug(TAG + " initSDK ");
        String store = AdManager.getInstance().storeUrl;
        DebugPanel.LogDByDebug(TAG + " initAppPlatID storeUrl " + store);
        if (!TextUtils.isEmpty(store)) {
            POBApplicationInfo applicationInfo = new POBApplicationInfo();
            // A malformed store URL is logged, and the info object is still handed to the SDK
            // without a store URL set.
            try {
                applicationInfo.setStoreURL(new URL(store));
            } catch (MalformedURLException e) {
                DebugPanel.LogDByDebug(TAG + " initAppPlatID e " + e.toString());
            }
            OpenWrapSDK.setApplicationInfo(applicationInfo);
        }
    }
}
