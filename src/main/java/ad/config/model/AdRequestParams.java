/*
 * Flat value object for a single ad request, mixing placement-level and platform-level ids.
 * Strings default to empty, adzType to -1 and the other ints to 0. toString leaves out the set,
 * group, rotation, reserved and timesLimit fields.
 */
package ad.config.model;

public class AdRequestParams {
    public String adzId = "";
    public int adzType = -1;
    public int adzUnionType = 0;
    public String timesLimit ="0,0,0,0";//过滤机制
    public int platformId = 0;
    public int adzPlat = 0;
    public int pPlatId = 0;
    public int playinters = 0;
    public String virId = "";
    public int setId = 0;  //广告设置id
    public int flowGroupId = 0;  //分组轮次策略id
    public int rotaId = 0;  //轮次策略id

    public String adzReserved="";//广告位所在标签数据
    public String setReserved="";//分组所在的标签数据
    public String flowGroupReserved="";//百分比所在标签数据
    public String rotaReserved="";//轮次策略所在的标签数据


    @Override
    public String toString() {
        return String.format("adzId=%s, adzType=%s, adzUnionType=%s, platformId=%s, pPlatId=%s, playinters=%s, virId=%s",
                adzId, adzType, adzUnionType, platformId, pPlatId, playinters, virId);
    }
}
