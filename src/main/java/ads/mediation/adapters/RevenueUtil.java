/*
 * Decides whether revenue should be reported upward, using the precision type of an AdMob AdValue
 * and the mediation adapter name.
 */
package ads.mediation.adapters;

import com.google.android.gms.ads.AdValue;

public class RevenueUtil {
    private static boolean isFacebook(AdValue adValue, String network) {
        if (adValue == null) {
            return false;
        }
        int precision = adValue.getPrecisionType();
        return precision == 1
                && network.contains("FacebookMediationAdapter");
    }

    public static boolean needUpRevenue(AdValue adValue,String network) {
        if (adValue == null) return false;
        int precision = adValue.getPrecisionType();

        // True for precision type 3 with any adapter, or for precision type 1 when the adapter
        // name contains "FacebookMediationAdapter"; a null AdValue gives false.
        if (precision == 3
                || isFacebook(adValue,network)) {
            return true;
        }
        return false;
    }

}
