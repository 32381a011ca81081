package ad.mediation.banner;

/**
 * 广告常量
 */
public class AdConstants {
    /** AdMob 测试模式（本地配置 GoogleAdsTestMode）下登记的测试设备 id */
    public static String[] TestDevicesId = new String[]{};
}
