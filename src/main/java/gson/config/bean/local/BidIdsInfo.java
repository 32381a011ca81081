package gson.config.bean.local;

/**
 * 竞价平台配置
 */
public class BidIdsInfo {
    private int platformId;
    private int adzPlat;
    private String idVals;
    private String rate;
    private String floorPrice;

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public String getIdVals() {
        return idVals;
    }

    public String getRate() {
        return rate;
    }

    public String getFloorPrice() {
        return floorPrice;
    }
}
