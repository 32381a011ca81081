/*
 * Decides which placement id to report for an AppLovin MAX ad and whether its revenue should be
 * reported upward. getReportPid reads the ad's network name and placement, and for two networks
 * replaces the placement with an id looked up in AdManager's admobChildConfigs map. For four other
 * networks it appends the ad-zone type to the placement. isAdmob, isAmazon and isFacebook feed
 * needUpRevenue, which combines them with the revenue precision.
 */
package ads.mediation.adapters;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;

import java.util.Map;

import ad.config.model.AdRequestParams;
import ads.config.holder.AdManager;

public class AdReportUtil {
    /**
     * These strings are compared against MaxAd.getRevenuePrecision(); no method shown compares
     * TYPE_UNDEFINED.
     */
    private static final String TYPE_UNDEFINED = "undefined";
    private static final String TYPE_DEFINED = "publisher_defined";
    private static final String TYPE_ESTIMATED = "estimated";
    private static final String TYPE_EXACT = "exact";

    /**
     * Returns the second comma-separated part of virId from the first config that matches. A
     * config matches when its platform id is 820, or divides by 100 to 820 (82001 does, by integer
     * division), its ad-zone type matches, and virId has a comma. For example, virId "x,y" gives
     * "y". Returns "" when the map is null or no config matches.
     */
    private static String getAmazonReportPid(MaxAd maxAd, int adzType) {
        String reportPid = "";
        if (AdManager.getInstance().admobChildConfigs == null) return "";
        for (Map.Entry<String, AdRequestParams> entry : AdManager.getInstance().admobChildConfigs.entrySet()) {
            AdRequestParams requestParams = entry.getValue();
            if (requestParams.platformId == 820 || requestParams.platformId / 100 == 820) {
                if (requestParams.adzType == adzType) {
                    if (requestParams.virId.contains(",")) {
                        String[] adIds = requestParams.virId.split(",");
                        reportPid = adIds[1];
                        break;
                    }
                }
            }
        }
        return reportPid;
    }

    /**
     * Works like the scan above for platform ids 870 or 869, but takes the first comma-separated
     * part. It accepts that part only if it ends with "0" plus the ad-zone type. With adzType 3,
     * "abc03,z" yields "abc03", while "abc13,z" is skipped and the scan goes on.
     */
    private static String getBidMachineReportPid(MaxAd maxAd, int adzType) {
        String reportPid = "";
        if (AdManager.getInstance().admobChildConfigs == null) return "";
        for (Map.Entry<String, AdRequestParams> entry : AdManager.getInstance().admobChildConfigs.entrySet()) {
            AdRequestParams requestParams = entry.getValue();
            if (requestParams.platformId == 870 || requestParams.platformId / 100 == 870
                    || requestParams.platformId == 869 || requestParams.platformId / 100 == 869) {
                if (requestParams.adzType == adzType) {
                    if (requestParams.virId.contains(",")) {
                        String[] adIds = requestParams.virId.split(",");
                        String tmepId = adIds[0];
                        if (tmepId.endsWith("0" + adzType)) {
                            reportPid = tmepId;
                            break;
                        }
                    }
                }
            }

        }
        return reportPid;
    }

    public static String getReportPid(MaxAd maxAd, int adzType) {
        String network = maxAd.getNetworkName();
        String pid = maxAd.getNetworkPlacement();
        // The two lookup networks can end with "" when nothing matches. For the appending networks
        // an empty placement stays empty, and placement "p1" with adzType 2 becomes "p12".
        if (network.equals("BidMachine")) {
            pid = getBidMachineReportPid(maxAd, adzType);
        } else if (network.equals("AMAZON_MARKETPLACE_NETWORK")) {
            pid = getAmazonReportPid(maxAd, adzType);
        } else if ((network.equals("Chartboost")
                || network.equals("IronSource") || network.equals("Verve") || network.equalsIgnoreCase("hybid"))
                && !TextUtils.isEmpty(pid)) {
            pid = pid + adzType;
        }
        return pid;
    }

    public static boolean isAdmob(MaxAd maxAd) {
        if (maxAd == null) {
            return false;
        }

        String network = maxAd.getNetworkName();
        if (network.contains("Google")) {
            return true;
        }
        return false;
    }

    public static boolean isAmazon(MaxAd maxAd) {
        if (maxAd == null) {
            return false;
        }
        String precision = maxAd.getRevenuePrecision();
        String network = maxAd.getNetworkName();
        return precision.equals(TYPE_DEFINED) && network.equals("AMAZON_MARKETPLACE_NETWORK");
    }

    public static boolean isFacebook(MaxAd maxAd) {
        if (maxAd == null) {
            return false;
        }
        String precision = maxAd.getRevenuePrecision();
        String network = maxAd.getNetworkName();
        return precision.equals(TYPE_ESTIMATED) && network.equals("Facebook");
    }

    public static boolean needUpRevenue(MaxAd maxAd) {
        if (maxAd == null) return false;
        String precision = maxAd.getRevenuePrecision();

        // True for exact precision from any network, or when a network-specific check passes; a
        // network name containing "Google" counts whatever its precision.
        if (precision.equals(TYPE_EXACT)
                || isFacebook(maxAd) || isAmazon(maxAd) || isAdmob(maxAd)) {
            return true;
        }
        return false;
    }


}
