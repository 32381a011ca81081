package ad.config.model;

public class VideoConfig extends AdConfig2 {
    public int closeBtn = 0;//激励视频：1-有关闭按钮，0-无关闭按钮。全面屏显示关闭，非全面屏看游戏属性是否显示
    public int videotype = 0;     //非全面屏激励视频游戏属性videoType值： 0-横屏 1-竖屏  全面屏配置取广告id的video字段
    public double bidTime0ut = 10;//竞价平台超时请求时间
}
