package ad.config.model;

public class BannerConfig extends AdConfig2 {
    public double banRefreshTime = 30;//多长时间请求下一次 banner广告(秒)
    public int closeBtn = 0;  //:0-打开,1-关闭 banner有关闭按钮
    public double banCloseTime = 60; //某个值手动关闭后相同值banner不会重复加载(分钟) banner关闭时间 interval 下一次手动关闭间隔时间
    public double bidTime0ut = 3;//竞价平台超时请求时间
    public double spaceTime = 30;// 切换平台的时间间隔
    public double interOtherItst = 0;//插屏与插屏之间的请求间隔
    public int bannerType = 0; //0:banner 1:icon ad
    public double bidAdvanceTime=10;//提前请求时间
}
