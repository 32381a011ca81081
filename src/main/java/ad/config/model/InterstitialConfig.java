/*
 * Interstitial placement settings, adding play count, countdown and bid timeout fields to the
 * shared placement fields.
 */
package ad.config.model;

public class InterstitialConfig extends AdConfig2 {
    public int playinters = 0;//播放几次插屏后再出下一个插屏
    public double countDown = 5;//插屏显示5s自动关闭
    public double interOtherItst = 5;//插屏与插屏之间的请求间隔
    public double bidTime0ut = 10;//竞价平台超时请求时间
}
