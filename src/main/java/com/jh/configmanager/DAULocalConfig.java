/*
 * Turns the JSON ad configuration into a map of ad-zone settings keyed by zone code, and along the
 * way writes app-level values and per-placement request parameters to the AdManager singleton.
 * loadConfig reads the stored config text and passes it to jsonBeanToConfig. That method builds
 * one AdConfig2 subclass per zone, orders each zone's platform entries by priority, and registers
 * each virtual id under a location key that getLocationId derives. Zones whose code contains _A or
 * _Z are held apart, with their request parameters staged in admobChildConfigsA or
 * admobChildConfigsZ, until checkConfigAB picks a variant from the current AB channel. That step
 * must run after all zones are parsed, because it swaps variant zones in for base ones and merges
 * the matching staged parameters into AdManager.admobChildConfigs.
 */
package com.jh.configmanager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ads.utils.DebugPanel;
import com.weltaria.common.utils.ChannelHelper;
import com.weltaria.common.utils.SharedPreferencesUtil;

import ads.config.holder.AdManager;
import ad.config.model.AdConfig2;
import ad.config.model.PlatDistribConfig;
import ad.config.model.AdRequestParams;
import ad.config.model.BannerConfig;
import ad.config.model.BidPlatformConfig;
import ad.config.model.InterstitialConfig;
import ad.config.model.SplashConfig;
import ad.config.model.VideoConfig;

import gson.config.bean.local.AdzConfig;
import gson.config.bean.local.AdzTag;
import gson.config.bean.local.Adzs;
import gson.config.bean.local.BidIdsInfo;
import gson.config.bean.local.IdsInfo;
import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no zone results between calls except the two staging maps, which each parse on API 23 or
 * later clears and refills.
 */
public class DAULocalConfig {

    private static DAULocalConfig instance;
    /**
     * Channel tags written to AdManager.chanl_TestAB when a variant is applied: CHANL_TESTA goes
     * with TEST_A and CHANL_TESTB with TEST_Z.
     */
    private static final String CHANL_TESTA = "_testa";
    private static final String CHANL_TESTB = "_testb";
    /**
     * Suffixes that mark variant zone codes such as BANNER_A or VIDEO2_Z. They are matched with
     * contains, so they count anywhere in the code, not only at the end.
     */
    private static final String TEST_A = "_A";
    private static final String TEST_Z = "_Z";

    //私有构造方法
    private DAULocalConfig() {
    }

    /**
     * Request parameters of zones whose code contains _A, keyed by location id. They reach
     * AdManager.admobChildConfigs only if checkConfigAB applies the A variant, and
     * admobChildConfigsZ works the same way for _Z.
     */
    Map<String, AdRequestParams> admobChildConfigsA = new HashMap<>();
    Map<String, AdRequestParams> admobChildConfigsZ = new HashMap<>();

    /**
     * Replaces base zones with their variants for the current AB channel and returns the base map,
     * changed in place. As jsonBeanToConfig passes them, adConfigs holds the base zones and
     * adABConfig the _A/_Z variants. Also sets AdManager.chanl_TestAB to the channel tag when at
     * least one variant was applied, and to empty otherwise.
     */
    private Map<String, AdConfig2> checkConfigAB(Map<String, AdConfig2> adConfigs, Map<String, AdConfig2> adABConfig) {
        int abChannel = ChannelHelper.getInstance().getAbChannel();
        DebugPanel.LogDForConfig("checkConfigAB abChannel :" + abChannel);
        String testZAB = "";
        String testZABChanel = "";
        // Channel 0 selects the A variant and channel 1 the Z variant. Any other value leaves both
        // strings empty, so the base zones are returned untouched.
        switch (abChannel) {
            case 0:
                testZAB = TEST_A;
                testZABChanel = CHANL_TESTA;
                break;
            case 1:
                testZAB = TEST_Z;
                testZABChanel = CHANL_TESTB;
                break;
        }
        if (TextUtils.isEmpty(testZAB)) {
            AdManager.getInstance().chanl_TestAB = "";
            return adConfigs;
        }
        boolean containsAB = false;
        for (Map.Entry<String, AdConfig2> entry : adABConfig.entrySet()) {
            String key = entry.getKey();
            AdConfig2 value = entry.getValue();
            // Because the test uses contains, in channel 0 a key with _Z is skipped and only keys
            // holding _A are taken.
            if (key.contains(testZAB)) {
                DebugPanel.LogDForConfig("checkConfigAB key :" + key);
                // split treats the suffix as a regex, which matches literally here. For BANNER2_A
                // the parts are [BANNER2], so the base zone BANNER2 is removed and BANNER2_A is
                // added under its full key.
                String[] split = key.split(testZAB);
                DebugPanel.LogDForConfig("checkConfigAB zCode :" + split);
                adConfigs.remove(split[0]);
                adConfigs.put(key, value);
                containsAB = true;
            }
        }
        DebugPanel.LogDForConfig("checkConfigAB containsAB :" + containsAB);
        // Staged request parameters are merged only when a variant replaced something; with no
        // matching variant zones the staged maps stay unused.
        if (containsAB) {
            AdManager.getInstance().chanl_TestAB = testZABChanel;
            replaceAdmobChildConfigs(testZAB);
        } else {
            AdManager.getInstance().chanl_TestAB = "";
        }
        return adConfigs;
    }

    /**
     * Lazily creates the single shared instance. The null check is repeated inside the class lock
     * so that two threads racing past the first check still build only one object.
     */
    public static DAULocalConfig getInstance() {
        if (instance == null) {
            synchronized (DAULocalConfig.class) {
                if (instance == null) {
                    instance = new DAULocalConfig();
                }
            }
        }
        return instance;
    }

    //int类型ADS_TYPE
    public static int ADS_TYPE_INTERS = 1;
    /**
     * Zone type codes compared with Adzs.getZoneType in jsonBeanToConfig; any other code yields a
     * plain AdConfig2, as the native type does. They are mutable statics, so the comparison uses
     * whatever value they hold at parse time.
     */
    public static int ADS_TYPE_SPLASH = 2;
    public static int ADS_TYPE_NATIVE = 3;
    public static int ADS_TYPE_VIDEO = 4;
    public static int ADS_TYPE_BANNER = 0;

    /**
     * Derives the key under which a virtual id's request parameters are registered, or returns
     * null or empty so the caller skips the id. The input is the comma-separated virId string, and
     * the platform id picks the rule.
     */
    private String getLocationId(VirIds virIds) {
        String locationId = virIds.getVirId();
        if (TextUtils.isEmpty(locationId)) {
            return null;
        }
        // Ids 807, 881 and 144 also match any id whose integer division by 100 gives them, so
        // 80712 counts as 807 while 8071 does not.
        if ((virIds.getPlatformId() == 807) || (virIds.getPlatformId() / 100 == 807)
                || (virIds.getPlatformId() == 881) || (virIds.getPlatformId() / 100 == 881)
                || (virIds.getPlatformId() == 144) || (virIds.getPlatformId() / 100 == 144)) {
            // These platforms need two parts: a,b,c yields a,b, and a single part yields null,
            // which the caller skips.
            String[] split = locationId.split(",");
            if (split.length >= 2) {
                locationId = split[0] + "," + split[1];
            } else {
                locationId = null;
            }
        } else {
            if (locationId.contains(",")) {
                String[] split = locationId.split(",");
                // Java's split drops trailing empty strings, so a value made only of commas gives
                // an empty array, and the caller skips the empty result.
                if (split == null || split.length == 0) {
                    locationId = "";
                } else if (split.length >= 2) {
                    // With two or more parts the last one is the key, unless it is empty or 1, in
                    // which case the first is used: x,y gives y and x,1 gives x. A first part
                    // containing applovin always keeps the first.
                    if (!split[0].contains("applovin")) {
                        if (!TextUtils.isEmpty(split[split.length - 1]) && !TextUtils.equals(split[split.length - 1], "1")) {
                            locationId = split[split.length - 1];
                        } else {
                            locationId = split[0];
                        }
                    } else {
                        locationId = split[0];
                    }
                } else {
                    // One part remains when the commas were trailing, so x, gives x.
                    locationId = split[0];
                }
            } else {
                // With no comma, the virId is used whole.
                locationId = virIds.getVirId();
            }
        }
        return locationId;
    }

    /**
     * Copies every staged entry of the chosen variant into AdManager.admobChildConfigs,
     * overwriting entries that share a location key. Any suffix other than TEST_A or TEST_Z leaves
     * temp as a fresh empty map, so nothing is copied.
     */
    private void replaceAdmobChildConfigs(String testZAB) {
        Map<String, AdRequestParams> temp = new HashMap<>();
        if (TextUtils.equals(testZAB, TEST_A)) {
            temp = admobChildConfigsA;
        } else if (TextUtils.equals(testZAB, TEST_Z)) {
            temp = admobChildConfigsZ;
        }
        for (Map.Entry<String, AdRequestParams> entry : temp.entrySet()) {
            String key = entry.getKey();
            AdRequestParams value = entry.getValue();
            AdManager.getInstance().admobChildConfigs.put(key, value);
        }

        DebugPanel.LogDForConfig("replaceAdmobChildConfigs admobChildConfigs :" + AdManager.getInstance().admobChildConfigs);
    }

    /**
     * Parses the JSON and returns zone settings keyed by zone code, or null when the text is
     * empty, cannot be parsed, or has no app id. Beyond the returned map, a successful call
     * overwrites several AdManager fields, adzMap, the stored app id and, on API 23 or later,
     * admobChildConfigs, so it replaces the global state left by any earlier call.
     */
    public Map<String, AdConfig2> jsonBeanToConfig(String json) {
        // Null or empty input returns null before any shared state is touched.
        if (json == null || json.length() == 0) {
            return null;
        }
        Map<String, AdConfig2> adsConfig = new HashMap<>();
        Map<String, AdConfig2> adsABConfig = new HashMap<>();
        Gson gson = new Gson();
        AdzConfig adzConfig = null;
        // A parse failure is logged with the input text and leaves adzConfig null, which returns
        // null below.
        try {
            adzConfig = gson.fromJson(json, AdzConfig.class);
        } catch (Exception e) {
            DebugPanel.LogDForConfig("Exception e : " + json);
        }
        if (adzConfig == null) {
            return null;
        }
        String appId = adzConfig.getAppId();
        // An empty app id also returns null with AdManager still unchanged.
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        // App-level values are written before the API level check, so older devices still get them
        // even though they receive no zones.
        AdManager.getInstance().appId = adzConfig.getAppId();
        DebugPanel.LogDForConfig("jsonBeanToConfig adzConfig.getAppId() : " + adzConfig.getAppId());
        AdManager.getInstance().adsUpMoreDtl = adzConfig.getAdsUpMoreDtl();
        DebugPanel.LogDForConfig("jsonBeanToConfig adzConfig.getCfgVer() : " + adzConfig.getCfgVer());
        AdManager.getInstance().cfgVer = adzConfig.getCfgVer();
        AdManager.getInstance().storeUrl = adzConfig.getStoreUrl();
        AdManager.getInstance().category = adzConfig.getCategory();

        AdManager.getInstance().adzTag = adzConfig.getAdzTag();
        // adzMap is rebuilt from scratch: tags with rotaId 0 are left out, and a later tag with a
        // repeated rotaId replaces the earlier one.
        AdManager.getInstance().adzMap.clear();

        if (adzConfig.getAdzTag() != null && adzConfig.getAdzTag().size() > 0) {
            for (int i = 0; i < adzConfig.getAdzTag().size(); i++) {
                int rotaId = ((AdzTag) adzConfig.getAdzTag().get(i)).getRotaId();
                if (rotaId != 0) {
                    AdManager.getInstance().adzMap.put(rotaId, (AdzTag) adzConfig.getAdzTag().get(i));
                }
            }
        }

        // Persists the app id under KEY_DBT_JH_APPID so it can be read outside this parse.
        SharedPreferencesUtil.getInstance().setString("KEY_DBT_JH_APPID", AdManager.getInstance().appId);
        // Below API 23 an empty map is returned rather than null, so callers see a valid
        // configuration with no zones; the request-parameter maps are not cleared in that case.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new HashMap<>();
        }
        // Clearing all three maps first keeps entries from a previous configuration from surviving
        // when this one no longer lists them.
        AdManager.getInstance().admobChildConfigs.clear();
        admobChildConfigsA.clear();
        admobChildConfigsZ.clear();
        if (adzConfig.getAdzs() != null) {
            for (Adzs adzs : adzConfig.getAdzs()) {
                AdConfig2 adConfig2 = null;
                // Each zone type builds its own AdConfig2 subclass. The zone code, with or without
                // its _A or _Z suffix, chooses the subtype value, and an unrecognised code gets 9.
                int zoneType = adzs.getZoneType();
                String zkey = adzs.getZkey();
                if (ADS_TYPE_BANNER == zoneType) {
                    BannerConfig bannerConfig = new BannerConfig();
                    // BANNER3 maps to bannerType 2 and BANNER2 to 1, and only these two copy
                    // spaceTime and interOtherItst; plain BANNER is 0.
                    if (TextUtils.equals(zkey, "BANNER3") || TextUtils.equals(zkey, "BANNER3_A") || TextUtils.equals(zkey, "BANNER3_Z")) {
                        bannerConfig.bannerType = 2;
                        bannerConfig.spaceTime = adzs.getSpaceTime();
                        bannerConfig.interOtherItst = adzs.getInterOtherItst();
                    } else if (TextUtils.equals(zkey, "BANNER2") || TextUtils.equals(zkey, "BANNER2_A") || TextUtils.equals(zkey, "BANNER2_Z")) {
                        bannerConfig.bannerType = 1;
                        bannerConfig.spaceTime = adzs.getSpaceTime();
                        bannerConfig.interOtherItst = adzs.getInterOtherItst();
                    } else if (TextUtils.equals(zkey, "BANNER") || TextUtils.equals(zkey, "BANNER_A") || TextUtils.equals(zkey, "BANNER_Z")) {
                        bannerConfig.bannerType = 0;
                    } else {
                        bannerConfig.bannerType = 9;
                    }
                    bannerConfig.closeBtn = adzs.getCloseBtn();
                    bannerConfig.banRefreshTime = adzs.getBanRefreshTime();
                    bannerConfig.banCloseTime = adzs.getBanCloseTime();
                    bannerConfig.bidTime0ut = adzs.getBidTime0ut();
                    // Negative advance times are clamped, so -1.5 becomes 0.0 while 2.0 is kept.
                    bannerConfig.bidAdvanceTime = Math.max(adzs.getBidAdvanceTime(), 0.0);
                    adConfig2 = bannerConfig;
                } else if (ADS_TYPE_INTERS == zoneType) {
                    InterstitialConfig interstitialConfig = new InterstitialConfig();
                    // INTERSTITAL5 gives playinters 3 and INTERSTITAL4 gives 2, and only these two
                    // copy interOtherItst; INTERSTITAL2 and INTERSTITAL3 share 1.
                    if (TextUtils.equals(zkey, "INTERSTITAL5") || TextUtils.equals(zkey, "INTERSTITAL5_A") || TextUtils.equals(zkey, "INTERSTITAL5_Z")) {
                        interstitialConfig.playinters = 3;
                        interstitialConfig.interOtherItst = adzs.getInterOtherItst();
                    } else if (TextUtils.equals(zkey, "INTERSTITAL4") || TextUtils.equals(zkey, "INTERSTITAL4_A") || TextUtils.equals(zkey, "INTERSTITAL4_Z")) {
                        interstitialConfig.playinters = 2;
                        interstitialConfig.interOtherItst = adzs.getInterOtherItst();
                    } else if (TextUtils.equals(zkey, "INTERSTITAL2") || TextUtils.equals(zkey, "INTERSTITAL2_A") || TextUtils.equals(zkey, "INTERSTITAL2_Z")
                            || TextUtils.equals(zkey, "INTERSTITAL3") || TextUtils.equals(zkey, "INTERSTITAL3_A") || TextUtils.equals(zkey, "INTERSTITAL3_Z")) {
                        interstitialConfig.playinters = 1;
                    } else if (TextUtils.equals(zkey, "INTERSTITAL") || TextUtils.equals(zkey, "INTERSTITAL_A") || TextUtils.equals(zkey, "INTERSTITAL_Z")) {
                        interstitialConfig.playinters = 0;
                    } else {
                        interstitialConfig.playinters = 9;
                    }
                    interstitialConfig.countDown = adzs.getCountDown();
                    interstitialConfig.reqInterTime = adzs.getReqInterTime();
                    interstitialConfig.bidTime0ut = adzs.getBidTime0ut();
                    adConfig2 = interstitialConfig;
                } else if (ADS_TYPE_SPLASH == zoneType) {
                    SplashConfig splashConfig = new SplashConfig();
                    splashConfig.skipBtn = adzs.getSplaClickSkip();
                    splashConfig.showMaxTime = adzs.getSplaMaxShowTm();
                    // SPLASH2 sets hotsplash 1 and SPLASH sets 0; the skip and max-show settings
                    // above apply to every splash code.
                    if (TextUtils.equals(zkey, "SPLASH2") || TextUtils.equals(zkey, "SPLASH2_A") || TextUtils.equals(zkey, "SPLASH2_Z")) {
                        splashConfig.hotsplash = 1;
                    } else if (TextUtils.equals(zkey, "SPLASH") || TextUtils.equals(zkey, "SPLASH_A") || TextUtils.equals(zkey, "SPLASH_Z")) {
                        splashConfig.hotsplash = 0;
                    } else {
                        splashConfig.hotsplash = 9;
                    }
                    adConfig2 = splashConfig;
                } else if (ADS_TYPE_NATIVE == zoneType) {
                    // Native zones carry only the common fields set below.
                    adConfig2 = new AdConfig2();
                } else if (ADS_TYPE_VIDEO == zoneType) {
                    VideoConfig videoConfig = new VideoConfig();
                    videoConfig.closeBtn = adzs.getCloseBtn();
                    videoConfig.reqInterTime = adzs.getReqInterTime();
                    // VIDEO4 down to VIDEO map to videotype 3 down to 0.
                    if (TextUtils.equals(zkey, "VIDEO4") || TextUtils.equals(zkey, "VIDEO4_A") || TextUtils.equals(zkey, "VIDEO4_Z")) {
                        videoConfig.videotype = 3;
                    } else if (TextUtils.equals(zkey, "VIDEO3") || TextUtils.equals(zkey, "VIDEO3_A") || TextUtils.equals(zkey, "VIDEO3_Z")) {
                        videoConfig.videotype = 2;
                    } else if (TextUtils.equals(zkey, "VIDEO2") || TextUtils.equals(zkey, "VIDEO2_A") || TextUtils.equals(zkey, "VIDEO2_Z")) {
                        videoConfig.videotype = 1;
                    } else if (TextUtils.equals(zkey, "VIDEO") || TextUtils.equals(zkey, "VIDEO_A") || TextUtils.equals(zkey, "VIDEO_Z")) {
                        videoConfig.videotype = 0;
                    } else {
                        videoConfig.videotype = 9;
                    }
                    videoConfig.bidTime0ut = adzs.getBidTime0ut();
                    adConfig2 = videoConfig;
                } else {
                    // Unknown zone types still produce an entry with the common fields, so they
                    // appear in the result too.
                    adConfig2 = new AdConfig2();
                }
                // Common fields are copied for every type. admobPlatVirIds holds the zone's
                // virtual ids, which are read again below to build request parameters.
                adConfig2.adzType = adzs.getZoneType();
                adConfig2.adzCode = adzs.getZkey();
                adConfig2.adzId = adzs.getAdzId();
                adConfig2.adzUnionType = adzs.getJhType();
                adConfig2.adzUnionIdVals = adzs.getJhId();
                adConfig2.adzRefreshVer = adzs.getAdzVer();
                adConfig2.adSize = adzs.getZoneSize();
                adConfig2.acceptType = adzs.getAcceptType();
                adConfig2.skipOutTime = adzs.getRotaTimeout();
                adConfig2.reqOutTime = adzs.getReqTimeout();
                adConfig2.spaceTime = adzs.getSpaceTime();
                adConfig2.delayTime = adzs.getDelayTime();
                adConfig2.dayDelayTime = adzs.getDayDelayTime();
                adConfig2.admobPlatVirIds = adzs.getVirIds();
                adConfig2.priority = adzs.getPriority();
                adConfig2.timesLimit = adzs.getTimesLimit();
                adConfig2.setId = adzs.getSetId();
                adConfig2.flowGroupId = adzs.getFlowGroupId();
                adConfig2.rotaId = adzs.getRotaId();
                adConfig2.adzReserved = adzs.getAdzReserved();
                adConfig2.setReserved = adzs.getSetReserved();
                adConfig2.flowGroupReserved = adzs.getFlowGroupReserved();
                adConfig2.rotaReserved = adzs.getRotaReserved();
                // User value limits are optional; without the group these fields keep their
                // AdConfig2 defaults. A missing ecpmLevels list becomes an empty one, so readers
                // can iterate it without a null check.
                if (adzs.getUserValueGroup() != null) {
                    adConfig2.timeLimit = adzs.getUserValueGroup().getTimeLimit();
                    adConfig2.timesShow = adzs.getUserValueGroup().getTimesLimit();
                    adConfig2.resetPeriod = adzs.getUserValueGroup().getResetPeriod();
                    List<String> ecpmLevels = adzs.getUserValueGroup().getEcpmLevels();
                    if (ecpmLevels == null) {
                        ecpmLevels = new ArrayList<>();
                    }
                    adConfig2.ecpmLevels = ecpmLevels;
                    DebugPanel.LogDByDebug("DAULocalConfig 上报间隔 " + adConfig2.timeLimit + " 展示次数：" + adConfig2.timesShow + " 重置周期：" + adConfig2.resetPeriod + " adsType：" + zoneType);
                }

                // For zone-level virtual ids, pPlatId comes from the union type: 1 gives 108, 3
                // gives 760, 6 gives 744, and anything else 0. Ids listed under a platform entry
                // further down use that entry's platId instead.
                int pPlatId = 0;
                List<VirIds> admobPlatVirIds = adConfig2.admobPlatVirIds;
                if (admobPlatVirIds != null) {
                    if (adConfig2.adzUnionType == 1) {
                        pPlatId = 108;
                    } else if (adConfig2.adzUnionType == 3) {
                        pPlatId = 760;
                    } else if (adConfig2.adzUnionType == 6) {
                        pPlatId = 744;
                    }

                    for (VirIds virIds : admobPlatVirIds) {
                        String locationId = getLocationId(virIds);
                        // Ids without a usable location key are skipped. Spaces are then stripped,
                        // so 'a, b' and 'a,b' give the same key.
                        if (TextUtils.isEmpty(locationId)) {
                            continue;
                        }
                        if (locationId != null) {
                            locationId = locationId.replaceAll(" ", "");
                        }
                        // Each request-parameter object copies the zone's identifiers, limits and
                        // reserved fields together with the id's own platform and adzPlat.
                        AdRequestParams admobChild = new AdRequestParams();
                        admobChild.virId = virIds.getVirId() != null ? virIds.getVirId() : "";
                        admobChild.adzId = adConfig2.adzId;
                        admobChild.adzType = adConfig2.adzType;
                        admobChild.adzUnionType = adConfig2.adzUnionType;
                        admobChild.timesLimit = adConfig2.timesLimit;
                        admobChild.platformId = virIds.getPlatformId();
                        admobChild.pPlatId = pPlatId;
                        admobChild.adzPlat = virIds.getAdzPlat();
                        admobChild.setId = adConfig2.setId;
                        admobChild.flowGroupId = adConfig2.flowGroupId;
                        admobChild.rotaId = adConfig2.rotaId;
                        admobChild.adzReserved = adConfig2.adzReserved;
                        admobChild.setReserved = adConfig2.setReserved;
                        admobChild.flowGroupReserved = adConfig2.flowGroupReserved;
                        admobChild.rotaReserved = adConfig2.rotaReserved;
                        // Only interstitial zones pass their playinters value; for other types the
                        // field keeps its default.
                        if (adConfig2 instanceof InterstitialConfig) {
                            admobChild.playinters = ((InterstitialConfig) adConfig2).playinters;
                        }
                        // For platforms 647, 709, 657, 658, 659 and 814, and their ×100 ranges,
                        // the zone type is appended, so one id used by several zone types gets
                        // separate keys: abc in a video zone (type 4) becomes abc4.
                        if ((virIds.getPlatformId() == 647) || (virIds.getPlatformId() / 100 == 647)
                                || (virIds.getPlatformId() == 709) || (virIds.getPlatformId() / 100 == 709)
                                || (virIds.getPlatformId() == 657) || (virIds.getPlatformId() / 100 == 657)
                                || (virIds.getPlatformId() == 658) || (virIds.getPlatformId() / 100 == 658)
                                || (virIds.getPlatformId() == 659) || (virIds.getPlatformId() / 100 == 659)
                                || (virIds.getPlatformId() == 814) || (virIds.getPlatformId() / 100 == 814)) {
                            locationId = locationId + adConfig2.adzType;
                        }
                        // Variant zones stage their parameters for checkConfigAB, while base zones
                        // write straight to the shared map. A later id with the same key replaces
                        // an earlier one.
                        if (adzs.getZkey().contains(TEST_A)) {
                            admobChildConfigsA.put(locationId, admobChild);
                        } else if (adzs.getZkey().contains(TEST_Z)) {
                            admobChildConfigsZ.put(locationId, admobChild);
                        } else {
                            AdManager.getInstance().admobChildConfigs.put(locationId, admobChild);
                        }
                    }
                }

                // Platform entries are split by ensure: 0 goes to adPlatDistribConfigs and 1 to
                // outAdPlatDistribConfigs. Other values land in neither list, though their virtual
                // ids are still registered.
                List<PlatDistribConfig> adPlatDistribConfigs = new ArrayList<>();
                List<PlatDistribConfig> outAdPlatDistribConfigs = new ArrayList<>();
                if (adzs.getIdsInfo() != null) {
                    // Scanning priorities 1 to 198 in turn orders the entries by ascending
                    // priority and keeps input order for ties. Entries with a priority outside
                    // that range are dropped entirely, ids included. For priorities 3,1,3 the
                    // order is the 1 entry, then both 3 entries as listed.
                    for (int i = 1; i < 199; i++) {
                        for (IdsInfo idsInfo : adzs.getIdsInfo()) {
                            if (idsInfo.getPriority() == i) {
                                PlatDistribConfig adPlatDistribConfig = new PlatDistribConfig();
                                adPlatDistribConfig.platId = idsInfo.getPlatformId();
                                adPlatDistribConfig.adzPlat = idsInfo.getAdzPlat();
                                adPlatDistribConfig.adIdVals = idsInfo.getIdVals();
                                adPlatDistribConfig.priority = idsInfo.getPriority();
                                adPlatDistribConfig.percent = idsInfo.getPercent();
                                adPlatDistribConfig.groupId = idsInfo.getGroupId();
                                adPlatDistribConfig.reqInter = idsInfo.getReqInter();
                                adPlatDistribConfig.banShowTime = idsInfo.getBanShowTime();
                                adPlatDistribConfig.vSplaShowTm = idsInfo.getvSplaShowTm();
                                adPlatDistribConfig.timesLimit = idsInfo.getTimesLimit();
                                adPlatDistribConfig.clickAreaLegal = idsInfo.getClickAreaLegal();
                                adPlatDistribConfig.doublePop = idsInfo.getDoublePop();
                                adPlatDistribConfig.clsbtnPosition = idsInfo.getClsBtnPosition();
                                adPlatDistribConfig.clsbtnSize = idsInfo.getClsBtnSize();
                                adPlatDistribConfig.ensure = idsInfo.getEnsure();
                                adPlatDistribConfig.maxReqFailTimes = idsInfo.getMaxReqFailTimes();
                                adPlatDistribConfig.retryTimes = idsInfo.getRetryTimes();
                                adPlatDistribConfig.admobPlatVirIds = idsInfo.getVirIds();
                                adPlatDistribConfig.price = idsInfo.getPrice();
                                adPlatDistribConfig.rate = idsInfo.getRate();
                                adPlatDistribConfig.currency = idsInfo.getCurrency();

                                if (adPlatDistribConfig.ensure == 0) {
                                    adPlatDistribConfigs.add(adPlatDistribConfig);
                                } else if (adPlatDistribConfig.ensure == 1) {
                                    outAdPlatDistribConfigs.add(adPlatDistribConfig);
                                }

                                // Setting these after the add still reaches the listed object,
                                // because the list holds the same reference.
                                adPlatDistribConfig.rotaTimeout = idsInfo.getRotaTimeout();
                                adPlatDistribConfig.showOutTime = idsInfo.getShowTimeOut();
                                // Registration works as for zone-level ids, except that pPlatId is
                                // this platform entry's platId and timesLimit is not copied.
                                List<VirIds> admobPlatVirIds1 = adPlatDistribConfig.admobPlatVirIds;
                                if (admobPlatVirIds1 != null) {
                                    for (VirIds virIds : admobPlatVirIds1) {
                                        String locationId = getLocationId(virIds);
                                        if (TextUtils.isEmpty(locationId)) {
                                            continue;
                                        }
                                        if (locationId != null) {
                                            locationId = locationId.replaceAll(" ", "");
                                        }
                                        AdRequestParams admobChild = new AdRequestParams();
                                        admobChild.virId = virIds.getVirId() != null ? virIds.getVirId() : "";
                                        admobChild.adzId = adConfig2.adzId;
                                        admobChild.adzType = adConfig2.adzType;
                                        admobChild.adzUnionType = adConfig2.adzUnionType;
                                        admobChild.platformId = virIds.getPlatformId();
                                        admobChild.pPlatId = adPlatDistribConfig.platId;
                                        admobChild.setId = adConfig2.setId;
                                        admobChild.flowGroupId = adConfig2.flowGroupId;
                                        admobChild.rotaId = adConfig2.rotaId;
                                        admobChild.adzPlat = virIds.getAdzPlat();
                                        admobChild.adzReserved = adConfig2.adzReserved;
                                        admobChild.setReserved = adConfig2.setReserved;
                                        admobChild.flowGroupReserved = adConfig2.flowGroupReserved;
                                        admobChild.rotaReserved = adConfig2.rotaReserved;
                                        if (adConfig2 instanceof InterstitialConfig) {
                                            admobChild.playinters = ((InterstitialConfig) adConfig2).playinters;
                                        }
                                        if ((virIds.getPlatformId() == 647) || (virIds.getPlatformId() / 100 == 647)
                                                || (virIds.getPlatformId() == 709) || (virIds.getPlatformId() / 100 == 709)
                                                || (virIds.getPlatformId() == 657) || (virIds.getPlatformId() / 100 == 657)
                                                || (virIds.getPlatformId() == 658) || (virIds.getPlatformId() / 100 == 658)
                                                || (virIds.getPlatformId() == 659) || (virIds.getPlatformId() / 100 == 659)
                                                || (virIds.getPlatformId() == 814) || (virIds.getPlatformId() / 100 == 814)) {
                                            locationId = locationId + adConfig2.adzType;
                                        }
                                        // Routed to the A, Z or shared map by the same zone-code
                                        // test as above.
                                        if (adzs.getZkey().contains(TEST_A)) {
                                            admobChildConfigsA.put(locationId, admobChild);
                                        } else if (adzs.getZkey().contains(TEST_Z)) {
                                            admobChildConfigsZ.put(locationId, admobChild);
                                        } else {
                                            AdManager.getInstance().admobChildConfigs.put(locationId, admobChild);
                                        }
                                    }

                                }
                            }
                        }
                    }

                }
                // Both platform lists are stored even when empty, so readers get empty lists
                // rather than null.
                adConfig2.adPlatDistribConfigs = adPlatDistribConfigs;

                adConfig2.bidTimeOut = adzs.getBidTime0ut();
                // Bid entries are copied in input order with no priority or ensure filtering, and
                // each is tagged with the zone's type.
                List<BidPlatformConfig> bidPlatList = new ArrayList<>();
                if (adzs.getBidIdsInfos() != null) {
                    List<BidIdsInfo> bidIdsInfos = adzs.getBidIdsInfos();
                    for (BidIdsInfo bidIdsInfo : bidIdsInfos) {
                        BidPlatformConfig bidPlatformConfig = new BidPlatformConfig();
                        bidPlatformConfig.platformId = bidIdsInfo.getPlatformId();
                        bidPlatformConfig.adzPlat = bidIdsInfo.getAdzPlat();
                        bidPlatformConfig.adIdVals = bidIdsInfo.getIdVals();
                        bidPlatformConfig.adzType = adConfig2.adzType;
                        bidPlatformConfig.rate = bidIdsInfo.getRate();
                        bidPlatformConfig.floorPrice = bidIdsInfo.getFloorPrice();
                        bidPlatList.add(bidPlatformConfig);
                    }
                }
                adConfig2.bidPlatVirIds = bidPlatList;
                adConfig2.outAdPlatDistribConfigs = outAdPlatDistribConfigs;

                // Variant zones go into the map named adsConfig and base zones into adsABConfig.
                // The call below passes them so that checkConfigAB gets base zones first and
                // variants second. A repeated zone code keeps the last zone.
                if (adzs.getZkey().contains(TEST_A) || adzs.getZkey().contains(TEST_Z)) {
                    adsConfig.put(adzs.getZkey(), adConfig2);
                } else {
                    adsABConfig.put(adzs.getZkey(), adConfig2);
                }
            }
        }
        // The result is the base-zone map after variant substitution; variants not chosen for the
        // channel are discarded.
        adsConfig = checkConfigAB(adsABConfig, adsConfig);
        return adsConfig;
    }

    /**
     * Reads the stored configuration text and parses it, so the result and side effects are those
     * of jsonBeanToConfig, including null when the text is null, empty or invalid.
     */
    public Map<String, AdConfig2> loadConfig(Context context) {
        return jsonBeanToConfig(DAUConfigFileManger.getInstance().getConfigContant(context));
    }

}
