package gson.config.bean.local;

import java.util.List;

/**
 * 一个广告位
 */
public class Adzs {
    private int zoneType;
    private int closeBtn;
    private int splaClickSkip;
    private int jhType;
    private int adzVer;
    private int zoneSize;
    private int acceptType;
    private int priority;
    private int setId;
    private int flowGroupId;
    private int rotaId;
    private String zkey;
    private String adzId;
    private String jhId;
    private String timesLimit;
    private String adzReserved;
    private String setReserved;
    private String flowGroupReserved;
    private String rotaReserved;
    private double spaceTime;
    private double interOtherItst;
    private double banRefreshTime;
    private double banCloseTime;
    private double bidTime0ut;
    private double bidAdvanceTime;
    private double countDown;
    private double reqInterTime;
    private double splaMaxShowTm;
    private double rotaTimeout;
    private double reqTimeout;
    private double delayTime;
    private double dayDelayTime;
    private List<VirIds> virIds;
    private List<IdsInfo> idsInfo;
    private List<BidIdsInfo> bidIdsInfos;
    private UserValueGroup userValueGroup;

    /**
     * 用户价值分组：上报间隔、展示次数、重置周期、ecpm 等级
     */
    public static class UserValueGroup {
        private double timeLimit;
        private int timesLimit;
        private double resetPeriod;
        private List<String> ecpmLevels;

        public double getTimeLimit() {
            return timeLimit;
        }

        public int getTimesLimit() {
            return timesLimit;
        }

        public double getResetPeriod() {
            return resetPeriod;
        }

        public List<String> getEcpmLevels() {
            return ecpmLevels;
        }
    }

    public int getZoneType() {
        return zoneType;
    }

    public int getCloseBtn() {
        return closeBtn;
    }

    public int getSplaClickSkip() {
        return splaClickSkip;
    }

    public int getJhType() {
        return jhType;
    }

    public int getAdzVer() {
        return adzVer;
    }

    public int getZoneSize() {
        return zoneSize;
    }

    public int getAcceptType() {
        return acceptType;
    }

    public int getPriority() {
        return priority;
    }

    public int getSetId() {
        return setId;
    }

    public int getFlowGroupId() {
        return flowGroupId;
    }

    public int getRotaId() {
        return rotaId;
    }

    public String getZkey() {
        return zkey;
    }

    public String getAdzId() {
        return adzId;
    }

    public String getJhId() {
        return jhId;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public String getAdzReserved() {
        return adzReserved;
    }

    public String getSetReserved() {
        return setReserved;
    }

    public String getFlowGroupReserved() {
        return flowGroupReserved;
    }

    public String getRotaReserved() {
        return rotaReserved;
    }

    public double getSpaceTime() {
        return spaceTime;
    }

    public double getInterOtherItst() {
        return interOtherItst;
    }

    public double getBanRefreshTime() {
        return banRefreshTime;
    }

    public double getBanCloseTime() {
        return banCloseTime;
    }

    public double getBidTime0ut() {
        return bidTime0ut;
    }

    public double getBidAdvanceTime() {
        return bidAdvanceTime;
    }

    public double getCountDown() {
        return countDown;
    }

    public double getReqInterTime() {
        return reqInterTime;
    }

    public double getSplaMaxShowTm() {
        return splaMaxShowTm;
    }

    public double getRotaTimeout() {
        return rotaTimeout;
    }

    public double getReqTimeout() {
        return reqTimeout;
    }

    public double getDelayTime() {
        return delayTime;
    }

    public double getDayDelayTime() {
        return dayDelayTime;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }

    public List<IdsInfo> getIdsInfo() {
        return idsInfo;
    }

    public List<BidIdsInfo> getBidIdsInfos() {
        return bidIdsInfos;
    }

    public UserValueGroup getUserValueGroup() {
        return userValueGroup;
    }
}
