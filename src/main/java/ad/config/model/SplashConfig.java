/*
 * Splash placement settings; the constructor changes the inherited reqOutTime from 8 to 3 seconds
 * and adds the skip button, maximum show time and hot-start flag.
 */
package ad.config.model;

public class SplashConfig extends AdConfig2 {
    public int skipBtn = 1;//	是否展示跳过按钮。1，展示，0，不展示
    public double showMaxTime = 5;//开屏最长展示时间。其中skipBtn=0时，必需配置showMaxTime
    public int hotsplash = 0; //0:冷启动 1:热启动

    /**
     * 开屏请求超时时间默认为3秒
     */
    public SplashConfig() {
        this.reqOutTime = 3;
    }
}
