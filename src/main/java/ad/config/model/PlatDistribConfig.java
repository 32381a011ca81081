/*
 * One platform entry in a placement's distribution list. It carries the platform ids, load
 * priority, percent, timing, close-button, retry and price settings. toString prints only platId,
 * adIdVals, percent and priority.
 */
package ad.config.model;

import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlatDistribConfig {
    public int platId = 0;
    public int adzPlat = 0;
    public String adIdVals ="";
    public int groupId = 1;
    public int priority = 0;//用于对平台加载顺序的排列,值越小 越先加载
    public double percent = 0;
    public double reqInter = 0.0;//请求间隔
    public double banShowTime = 0.0;//banner没有加载成功的刷新时间
    public double vSplaShowTm = 0.0;//视频开屏广告展示多少s就可以跳过
    /**
     * Has no initializer, so it defaults to 0, which its comment lists as legal.
     */
    public int clickAreaLegal;//(某些广告位整个/上下/左右)是否是合法点击区域 0:合法 1:非法
    public int doublePop=0;//（是否过滤）双层弹窗忽略(0:不忽略,1:忽略)
    public String timesLimit ="0,0,0,0";//过滤机制
    public int clsbtnPosition = 0;//关闭按钮位置 (0-左上角；1-右上角）
    public String clsbtnSize = "0,0";//关闭按钮尺寸与广告认为尺寸之比(长,宽)
    public int ensure=0;//(是否保量) 0：不保量 1: 保量
    public double maxReqFailTimes = 0;//最大请求失败次数
    public double retryTimes=0;//最大重试的次数
    /**
     * A synchronized list, so iterating over it needs a lock on the list.
     */
    public List<VirIds> admobPlatVirIds= Collections.synchronizedList(new ArrayList<>()); //admob单独分开设置虚拟id
    public int rotaTimeout=0;//轮次出币超时（毫秒）
    public int showOutTime=2;//广告位显示超时时间(秒)

    public double price = 0.006;
    public double rate = 6.4902;
    public String currency = "USD";

    @Override
    public String toString() {
        return String.format("platId=%s, adIdVals=%s, percent=%s, priority=%s",
                platId, adIdVals, percent,priority);
    }
}
