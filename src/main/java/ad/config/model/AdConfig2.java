/*
 * Holds the settings for one ad placement as public mutable fields with defaults, and each ad
 * type's subclass adds its own fields. Timeouts are in seconds, while reqInterTime is in minutes.
 * The list fields are wrapped with Collections.synchronizedList, so a single add or get is
 * synchronized, but iterating over a list needs a synchronized block on that list.
 */
package ad.config.model;

import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdConfig2 {

    public String AdType;//广告平台位的adType,Banner,Splach,Native,Interstitial,Reward,Feed
    /**
     * resetPeriod, timeLimit and timesShow have no initializer, so they start at 0. AdType starts
     * as null.
     */
    public double resetPeriod;
    public double timeLimit;
    public int timesShow;
    public String appId = "";//应用id
    public String adzCode = "";//广告平台位code
    public String adzId="";//广告平台位id
    public int adzType=-1;//广告平台位类型,xx广告id,
    public int adzUnionType=0;//广告类型,	0-非聚合,1-聚合
    public String adzUnionIdVals = "";//广告id
    public int adzRefreshVer=0;//广告位内容是否有更新,如果跟之前保存的版本不一致,则重拉接口

    public int adSize=0;//广告尺寸,0-无按钮 只显示广告，1-Spannable加粗后面为空，2-Spannable加粗后面为（X）显示，3改变控件左上角显示尺寸（x%）
    public int acceptType=0;//接收的广告类型	0-图片 1-GIF 2-文字 3-混合
    public double skipOutTime=2;//跳过响应时长（单位:秒）
    /**
     * SplashConfig lowers this default from 8 to 3 seconds in its constructor.
     */
    public double reqOutTime=8;//请求超时时间（单位:秒）
    public double spaceTime=0;//请求间隔 0表示不用限制
    public double delayTime=0;//延迟展示时间(单位:秒)
    public double dayDelayTime=0;//用于视频中插使用 每日首次开屏广告地延迟展示时间
    public int priority=-1;//广告加载优先级,值越大优先级越高
    public double reqInterTime=60;//请求时间间隔（分钟）必选 多少时间内新用户不加载广告或从老用户回到后台再回到前台累计多久不请求广告
    public String timesLimit ="0,0,0,0";//过滤机制 0:不限制,10:过滤原始广告位,9:过滤所有,8:过滤本次广告位,7:普通广告过滤点击过的所有,6:过滤启动开关类广告,P1:过滤平台,L1:过滤应用等级,xSy:间隔x秒或y个单位时间 M/H/D
    //时间控制 timesLimit数据结构：填充等级,点击等级,激励视频等级,关闭按钮等级0-不限制1-当天不重复2-永久不重复
    public int setId = 0;  //广告设置id
    public int flowGroupId = 0;  //分组轮次策略id
    public int rotaId = 0;  //轮次策略id
    public String adzReserved="";//广告位所在标签数据
    public String setReserved="";//分组所在的标签数据
    public String flowGroupReserved="";//百分比所在标签数据
    public String rotaReserved="";//轮次策略所在的标签数据

    public List<String> ecpmLevels = Collections.synchronizedList(new ArrayList<>()); //开发者后台配置的ecpm等级,eg: <60,60-100,>100
    /**
     * Unlike the other list fields, this one appears in toString.
     */
    public List<PlatDistribConfig> adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<>());//多个平台组

    public List<PlatDistribConfig> outAdPlatDistribConfigs = Collections.synchronizedList(new ArrayList<>());//多个平台组

    public List<VirIds> admobPlatVirIds= Collections.synchronizedList(new ArrayList<>()); //admob单独分开设置虚拟id

    public double bidTimeOut=10;//竞价超时(单位:秒)

    public List<BidPlatformConfig> bidPlatVirIds= Collections.synchronizedList(new ArrayList<>());

    /**
     * Prints only six fields. Printing adPlatDistribConfigs goes through the synchronized
     * wrapper's toString, which locks the list while it builds the text.
     */
    @Override
    public String toString() {
        return String.format("adzCode=%s, adzId=%s, adzType=%s, adzUnionType=%s,spaceTime=%s,adPlatDistribConfigs=%s",adzCode,adzId,adzType,adzUnionType,spaceTime,adPlatDistribConfigs.toString());
    }
}
