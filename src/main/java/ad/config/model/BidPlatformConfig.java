package ad.config.model;

/**
 * One bidding platform entry. rate and floorPrice are kept as strings, so callers have to parse
 * them. toString prints only three fields.
 */
public class BidPlatformConfig {
    public int platformId = 0;//平台id
    public int adzPlat = 0;//广告平台平台id
    public String adIdVals ="";//广告平台位id，对mediaId、placementId、unitId、epId、appSign等字段的赋值
    public int adzType = -1;
    public boolean isVideoInter = false;
    public String rate = "6.3898";
    public String floorPrice = "0";

    @Override
    public String toString() {
        return String.format("platformId=%s, adIdVals=%s, adzType=%s",
                platformId, adIdVals,adzType);
    }
}
