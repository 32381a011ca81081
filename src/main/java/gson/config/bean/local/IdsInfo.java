package gson.config.bean.local;

import java.util.List;

/**
 * 瀑布流中的一个平台
 */
public class IdsInfo {
    private int platformId;
    private int adzPlat;
    private int priority;
    private int groupId;
    private int clickAreaLegal;
    private int doublePop;
    private int clsBtnPosition;
    private int ensure;
    private int rotaTimeout;
    private int showTimeOut;
    private String idVals;
    private String timesLimit;
    private String clsBtnSize;
    private String currency;
    private double percent;
    private double reqInter;
    private double banShowTime;
    private double vSplaShowTm;
    private double maxReqFailTimes;
    private double retryTimes;
    private double price;
    private double rate;
    private List<VirIds> virIds;

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public int getPriority() {
        return priority;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getClickAreaLegal() {
        return clickAreaLegal;
    }

    public int getDoublePop() {
        return doublePop;
    }

    public int getClsBtnPosition() {
        return clsBtnPosition;
    }

    public int getEnsure() {
        return ensure;
    }

    public int getRotaTimeout() {
        return rotaTimeout;
    }

    public int getShowTimeOut() {
        return showTimeOut;
    }

    public String getIdVals() {
        return idVals;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public String getClsBtnSize() {
        return clsBtnSize;
    }

    public String getCurrency() {
        return currency;
    }

    public double getPercent() {
        return percent;
    }

    public double getReqInter() {
        return reqInter;
    }

    public double getBanShowTime() {
        return banShowTime;
    }

    public double getvSplaShowTm() {
        return vSplaShowTm;
    }

    public double getMaxReqFailTimes() {
        return maxReqFailTimes;
    }

    public double getRetryTimes() {
        return retryTimes;
    }

    public double getPrice() {
        return price;
    }

    public double getRate() {
        return rate;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }
}
