/*
 * Builds an on-screen debug panel for ad and memory testing and routes the class's logging through
 * fixed tags. setLogView is the entry point and must get an Activity, since it casts the context
 * to add overlay views. The memory overlay is built first. Then a single-thread scheduler calls
 * setMemoryMonitor every second, which fills the static info and infoLes strings off the UI thread
 * and hands the redraw to upDateMsg via runOnUiThread. The ad buttons share one click listener
 * that picks the AdsManager call by view id. Both tools turn on only when a marker file exists in
 * external storage.
 */
package com.ads.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.jh.view.ProcessView;
import com.weltaria.ad.AdsManager;
import com.weltaria.common.AppKeyConfig;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.NumberUtil;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 广告测试工具类
 */
public class DebugPanel {
    static final String TAG = "DAU";
    static final String DEBUGTAG = "DAU-DEBUG";
    static final String DEBUGADMOB = "ADMOB-DEBUG";
    static final String CONFIGTAG = "DAU-CONFIG";
    static final String TESTTAG = "DAU-TEST";
    static final String DETIMERBUGTAG = "ADS-TIMER";
    static final String MEMORY = "MEMORY-DEBUG";
    private static String type = "splash";
    private static Context mContext;
    private static TextView mTextView;


    /**
     * Gates LogDForTest only; the other log helpers always forward to UserAppHelper.LogD.
     */
    public static boolean IFTEST = false;
    /**
     * Set by setLogView: true only when the ad test panel was actually added, false on every other
     * path through it.
     */
    public static boolean isOpenAdsTest = false;


    /**
     * Uses the same DEBUGTAG channel as LogDByDebug, so both methods write to one tag.
     */
    public static void LogD(String msg) {
        LogDByDebug(msg);
    }


    public static void LogE(String msg) {
        UserAppHelper.LogE(TAG, msg);
    }


    public static void LogDByAdMobDebug(String msg) {
        UserAppHelper.LogD(DEBUGADMOB, msg);
    }


    public static void LogDByDebug(String msg) {
        UserAppHelper.LogD(DEBUGTAG, msg);
    }


    public static void LogDForConfig(String msg) {
        UserAppHelper.LogD(CONFIGTAG, msg);
    }


    public static void LogDForTest(String msg) {
        if (IFTEST) {
            UserAppHelper.LogD(TESTTAG, msg);
        }
    }


    public static void LogDByTimerDebug(String msg) {
        UserAppHelper.LogD(DETIMERBUGTAG, msg);
    }

    /**
     * Written when the detail text is made visible; the shown methods never read it back.
     */
    private static long showTime;
    private static ProcessView processView;
    private static TextView tvLesMsg;
    private static String info = "";
    private static String infoLes = "";
    /**
     * Copied from the system's low-memory flag on each monitor tick and read by upDateMsg on the
     * UI thread to force the red warning state.
     */
    private static boolean isLowMem = false;
    private static final int MEMORY_TIME = 1;
    /**
     * Reset to 0 on any tick where the system is not in low memory; no shown code raises it.
     */
    public static int low_level = 0;

    /**
     * 获取测试文件开关
     */
    public static boolean getAdTestSwitch(Context context) {
        // True only if the "_AdTest" marker file exists, so the ad panel is switched on by
        // creating that file rather than by any setting.
        return getTestSwitch(context, "_AdTest");
    }

    public static boolean getMemTestSwitch(Context context) {
        return getTestSwitch(context, "_MemTest");
    }

    /**
     * 测试工具的开关文件：外部存储 APP_TOOLS 下的 应用key + 后缀
     */
    public static boolean getTestSwitch(Context context, String suffix) {
        // The file name is the app key plus the suffix. For example, key "demo" with "_MemTest"
        // looks for APP_TOOLS/demoMemTest-style names under the external storage root.
        String pkgName = CommonUtil.getAppKey(AppKeyConfig.DefaultKey.name, context);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "APP_TOOLS" + File.separator + pkgName + suffix;
        File file = new File(path);
        // Only the file's existence counts; its contents are never read.
        return file.exists();
    }


    /**
     * Every button shares the one static listener, so a button's id, not its instance, decides
     * what a click does.
     */
    private static void creatButton(final Button button, String name) {
        button.setText(name);
        button.setOnClickListener(onClickListener);
        button.setAllCaps(false);
    }

    /**
     * Ids must match those set in setLogView. Any unknown id falls to default and does nothing.
     */
    private static View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserAppHelper.LogD(DEBUGTAG, "    ....." + v.getId());
            switch (v.getId()) {
                case 100001:
                    UserAppHelper.LogD(DEBUGTAG, "    .....100001");
                    AdsManager.getInstance().showBanner(0, false);
                    break;
                case 100002:
                    AdsManager.getInstance().hiddenBanner();
                    break;
                case 100003:
                    AdsManager.getInstance().showInterstitialAtOnce("auto");
                    break;
                case 100004:
                    // Amounts 0 and 100 are passed straight to showVideo and are the only
                    // difference between the "video" and "insertvideo" buttons.
                    AdsManager.getInstance().showVideo(UserAppHelper.curApp(), 0);
                    break;
                case 100005:
                    AdsManager.getInstance().showInterstitialAtOnce("home");
                    break;
                case 100006:
                    AdsManager.getInstance().showVideo(UserAppHelper.curApp(), 100);
                    break;
                case 100007:
                    UserAppHelper.LogD(DEBUGTAG, "createANR");
                    // Click handlers run on the UI thread, so this ten-second sleep freezes the
                    // app on purpose to produce an ANR.
                    SystemClock.sleep(10000);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Returns "" when the context is null or the package can't be found. When metaData exists but
     * lacks the key, String.valueOf(null) yields the text "null", which matches no channel
     * compared below.
     */
    private static String getMetaData(Context context, String key) {
        String rlt = "";
        if (context != null) {
            try {
                ApplicationInfo info = context
                        .getPackageManager()
                        .getApplicationInfo(
                                context.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    // Values are stringified whatever their stored type, so numeric meta-data also
                    // compares as text.
                    rlt = String.valueOf(info.metaData.get(key));
                } else {
                    UserAppHelper.LogD(DEBUGTAG, "getMetaData info.metaData为空");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // The NameNotFoundException path logs the same message as a null context, so the
                // log alone doesn't tell the two apart.
                UserAppHelper.LogD(DEBUGTAG, "getMetaData context为空");
            }
        } else {
            UserAppHelper.LogD(DEBUGTAG, "getMetaData context为空");
        }
        return rlt;
    }

    /**
     * 华为渠道足量初始化自动化需要关闭整体初始化
     */
    public static boolean needReqInit(Context context) {
        // A null context or an unknown channel gives false. True comes only from one of the four
        // listed channel strings.
        if (context != null) {
            //获取当前渠道号
            String channel = getMetaData(context, "UMENG_CHANNEL");
            UserAppHelper.LogD(DEBUGTAG, "needReqInit 当前渠道 " + channel);
            //关闭华为渠道自动化整体初始化
            if ("hwt".equals(channel) ||
                    "huawei".equals(channel) ||
                    "hwpps".equals(channel) ||
                    "huawei_foreign".equals(channel)) {
                UserAppHelper.LogD(DEBUGTAG, "needReqInit 华为初始化自动化关闭状态");
                return true;
            }
        } else {
            UserAppHelper.LogD(DEBUGTAG, "needReqInit context为空");
        }
        return false;
    }


    /**
     * 当前渠道是否允许开启广告测试
     */
    private static boolean allowMarket(Context context) {
        // Unlike allowInters' siblings, a null context here returns true, so the panel isn't
        // blocked just because the channel can't be read.
        if (context != null) {
            String channel = getMetaData(context, "UMENG_CHANNEL");
            UserAppHelper.LogD(DEBUGTAG, "allowMarket 当前渠道 " + channel);
            // The five listed channel strings block the ad test panel entirely; every other
            // channel, including "null", allows it.
            if ("233tg".equals(channel) || "yxhz".equals(channel)) {
                UserAppHelper.LogD(DEBUGTAG, "allowMarket 自动关闭不支持233市场");
                return false;
            } else if ("360ly".equals(channel) || "360".equals(channel) || "360_pay".equals(channel)) {
                UserAppHelper.LogD(DEBUGTAG, "allowMarket 自动关闭不支持360市场");
                return false;
            }
        } else {
            UserAppHelper.LogD(DEBUGTAG, "allowInters context为空");

        }
        return true;
    }

    /**
     * 是否允许插屏
     */
    private static boolean allowInters(Context context) {
        // Only the single listed channel suppresses the interstitial button; null context or any
        // other channel keeps it.
        if (context != null) {
            String channel = getMetaData(context, "UMENG_CHANNEL");
            if ("samsung".equals(channel)) {
                UserAppHelper.LogD(DEBUGTAG, "allowInters 自动关闭不支持三星插屏");
                return false;
            }
        } else {
            UserAppHelper.LogD(DEBUGTAG, "allowInters context为空");

        }
        return true;
    }


    /**
     * 设置sdk测试页面显示
     */

    public static void setLogView(final Context context) {
        // 内存检测工具
        if (UserAppHelper.isDebugVersion() || UserAppHelper.isShowLog()) {
            // The memory tool depends only on the debug/log flag and its own marker file, not on
            // allowMarket, so it can run while the ad panel stays off.
            if (getMemTestSwitch(context)) {
                setMemoryLayOut(context);
                // MEMORY_TIME doubles as the pool size (one thread) and the delay in seconds.
                // Ticks start after one second, and each starts one second after the previous
                // finishes.
                ScheduledExecutorService executorService = Executors.newScheduledThreadPool(MEMORY_TIME);
                executorService.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {

                        // Runs on the scheduler thread. The method itself posts its view updates
                        // back to the UI thread.
                        setMemoryMonitor(context);

                    }
                }, 1, MEMORY_TIME, TimeUnit.SECONDS);
            }

        }

        UserAppHelper.LogD(DEBUGTAG, "检测测试工具apk勾选情况  是否是debug包：" + UserAppHelper.isDebugVersion() + " 是否勾选了开启测试模式：" + UserAppHelper.isShowLog()
                + " 是否开启游戏测试模式：" + BaseActivityHelper.getAppDebugStatic() + " 是否开启广告测试模式：" + getAdTestSwitch(context)
        );
        // All three checks must pass. Otherwise isOpenAdsTest is reset to false and no views are
        // added.
        if ((UserAppHelper.isDebugVersion() || UserAppHelper.isShowLog()) && getAdTestSwitch(context) && allowMarket(context)) {
            isOpenAdsTest = true;
            DebugPanel.LogD("setLogView");
            DebugPanel.mContext = context;
            RelativeLayout relativeLayout = new RelativeLayout(context);
            // Height is a fixed 300 pixels, not dp. The bottom margin below is converted from
            // 55dp, so the strip sits above the bottom edge on any density.
            FrameLayout.LayoutParams relLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);
            relLp.gravity = Gravity.BOTTOM;
            int margin_bottom = CommonUtil.dip2px(UserAppHelper.curApp(), 55f);
            relLp.setMargins(0, 0, 0, margin_bottom);
            // 0x55 alpha keeps the strip semi-transparent so the game under it stays visible.
            relativeLayout.setBackgroundColor(0x55000000);
            ((Activity) context).addContentView(relativeLayout, relLp);
            //允许横向滑动
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
            RelativeLayout.LayoutParams holLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            holLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // Wrapping the buttons in a HorizontalScrollView lets the row scroll sideways when the
            // seven buttons are wider than the screen.
            relativeLayout.addView(horizontalScrollView, holLp);
            //控制按钮
            LinearLayout linearLayout = new LinearLayout(context);
            RelativeLayout.LayoutParams rllp_h = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rllp_h.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            horizontalScrollView.addView(linearLayout, rllp_h);
            Button b1 = new Button(context);
            // Ids 100001 to 100007 are hand-picked and must stay in sync with the cases in
            // onClickListener.
            b1.setId(100001);
            creatButton(b1, "showbanner");
            linearLayout.addView(b1);
            Button b2 = new Button(context);
            b2.setId(100002);
            creatButton(b2, "hidebanner");
            linearLayout.addView(b2);
            // When this check fails the interstitial button is skipped, and the remaining buttons
            // keep their own ids, so the other actions are unaffected.
            if (allowInters(context)) {
                Button b3 = new Button(context);
                b3.setId(100003);
                creatButton(b3, "inters");
                linearLayout.addView(b3);
            }
            Button b4 = new Button(context);
            b4.setId(100004);
            creatButton(b4, "video");
            linearLayout.addView(b4);

            Button b5 = new Button(context);
            b5.setId(100005);
            creatButton(b5, "home");
            linearLayout.addView(b5);


            Button b6 = new Button(context);
            b6.setId(100006);
            creatButton(b6, "insertvideo");
            linearLayout.addView(b6);

            Button b7 = new Button(context);
            b7.setId(100007);
            creatButton(b7, "createANR");
            linearLayout.addView(b7);

        } else {
            isOpenAdsTest = false;
        }


    }

    /**
     * 内存检测页面布局
     */
    @SuppressLint("ClickableViewAccessibility")
    private static void setMemoryLayOut(final Context context) {
        //获取总视图
        RelativeLayout myLayout = new RelativeLayout(context);
        // A full-screen transparent layer hosts the memory icon and detail box, so both can be
        // placed anywhere by margins.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        myLayout.setBackgroundColor(Color.TRANSPARENT);
        myLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so this layer doesn't claim the
                // touch itself.
                return false;
            }
        });
        ((Activity) context).addContentView(myLayout, layoutParams);

        //内存图标视图
        processView = new ProcessView(context);
        FrameLayout.LayoutParams processViewLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pixel offsets from the top-left. The detail box below reuses top_margin so it starts
        // 40dp under the icon's top edge.
        int top_margin = 100;
        processViewLayout.gravity = Gravity.TOP;
        processViewLayout.setMargins(20, top_margin, 0, 0);
        processView.setOnTipClickListener(new ProcessView.OnTipClickListener() {
            @Override
            public void onClick() {
                // Tapping the icon toggles the detail text. Showing it also stamps showTime with
                // the current wall-clock time.
                if (tvLesMsg.getVisibility() == View.GONE) {
                    tvLesMsg.setVisibility(View.VISIBLE);
                    showTime = System.currentTimeMillis();
                } else {
                    tvLesMsg.setVisibility(View.GONE);
                }
            }
        });
        myLayout.addView(processView, processViewLayout);
        //内存详情视图
        RelativeLayout relativeLayout1 = new RelativeLayout(context);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.TOP | Gravity.LEFT;
        int margin_left = 0;
        // Top margin mixes units: 40dp converted to pixels plus the raw 100-pixel icon offset.
        layoutParams1.setMargins(margin_left, CommonUtil.dip2px(context, 40f) + top_margin, 0, 0);
        relativeLayout1.setBackgroundColor(0x55000000);
        myLayout.addView(relativeLayout1, layoutParams1);
        //详情内容
        tvLesMsg = new TextView(context);
        tvLesMsg.setTextColor(Color.WHITE);
        tvLesMsg.setPadding(20, 10, 20, 0);
        tvLesMsg.setTextSize(10f);
        tvLesMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Starts hidden and stays hidden until the icon is tapped. The monitor still updates its
        // text in the background.
        tvLesMsg.setVisibility(View.GONE);
        relativeLayout1.addView(tvLesMsg);
    }

    /**
     * Debug.getRuntimeStat, used for the GC figures, exists only from API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void setMemoryMonitor(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        final StringBuilder builder = new StringBuilder();
        StringBuilder builderLes = new StringBuilder();
        builder.append(" 内存详情(KB):").append("\n");
        builder.append("---------------------------------").append("\n");

        //Java虚拟机内存
        long maxMemory = Runtime.getRuntime().maxMemory() / 1024;
        long totalMemory = Runtime.getRuntime().totalMemory() / 1024;
        long freeMemory = Runtime.getRuntime().freeMemory() / 1024;
        // Despite its name this is heap in use (allocated minus free), and it is what the rate
        // below subtracts.
        long remainMemory = totalMemory - freeMemory;

        //最大可用内存百分比
        double availableMemoryRate = NumberUtil.toDouble(Runtime.getRuntime().maxMemory() - remainMemory * 1024) / NumberUtil.toDouble(Runtime.getRuntime().maxMemory()) * 100;
        String strAvailableRate = String.format(Locale.US, "%.1f", availableMemoryRate);

        // builderLes is the short Java-heap summary shown first in the detail box. builder is the
        // full report that follows it and also goes to the log.
        builderLes.append("-Java虚拟机内存(KB)-").append("\n")
                .append(" 虚拟机最大申请内存:").append(maxMemory).append("\n")
                .append(" 虚拟机已申请内存: ").append(totalMemory).append("\n")
                .append(" 虚拟机当前可用内存: ").append(freeMemory).append("\n")
                .append(" 虚拟机最大剩余内存: ").append(remainMemory).append("\n")
                .append(" 最大可用内存: ").append(strAvailableRate).append("%").append("\n");


        builder.append("-Java虚拟机内存-").append("\n")
                .append(" 虚拟机最大申请内存: ").append(maxMemory).append("\n")
                .append(" 虚拟机已申请内存: ").append(totalMemory).append("\n")
                .append(" 虚拟机最大剩余内存: ").append(remainMemory).append("\n")
                .append(" 虚拟机当前可用内存: ").append(freeMemory).append("\n");

        //native堆内存
        long nativeTotalMemory = Debug.getNativeHeapSize() / 1024;
        long nativeAllocatedMemory = Debug.getNativeHeapAllocatedSize() / 1024;
        long nativeFreeMemory = Debug.getNativeHeapFreeSize() / 1024;
        builder.append("-Native堆内存- ").append("\n")
                .append(" 总内存: ").append(nativeTotalMemory).append("\n")
                .append(" 已申请内存: ").append(nativeAllocatedMemory).append("\n")
                .append(" 当前可用内存: ").append(nativeFreeMemory).append("\n");

        //线程数
        int threadCount = Thread.getAllStackTraces().size();
        // The count comes from Thread.getAllStackTraces, so it covers live Java threads only.
        if (threadCount > 0) {
            builder.append("-线程数- ").append("\n")
                    .append(" 当前线程总数: ").append(threadCount).append("\n");
        }
        //手机内存
        long totalDeviceMemory = memoryInfo.totalMem / 1024;
        long threshold = memoryInfo.threshold / 1024;
        long availMem = memoryInfo.availMem / 1024;
        // Can go negative when available memory has dropped below the system threshold. Both the
        // display string and upDateMsg clamp that case to 0.
        long remainDeviceMemory = availMem - threshold;

        //手机可用内存占比
        double availableMemoryRateDevice = NumberUtil.toDouble(remainDeviceMemory) / NumberUtil.toDouble(totalDeviceMemory) * 100;
        String strRateDevice = String.format(Locale.US, "%.1f", availableMemoryRateDevice > 0 ? availableMemoryRateDevice : 0.0);

        //低内存状态
        isLowMem = memoryInfo.lowMemory;
        // Only the not-low branch touches low_level, so a low-memory tick leaves whatever value it
        // already had.
        if (!isLowMem) {
            low_level = 0;
        }

        builder.append("-手机内存信息-").append("\n")
                .append(" 总内存: ").append(totalDeviceMemory).append("\n")
                .append(" 可用内存: ").append(availMem).append("\n")
                .append(" 内存临界值: ").append(threshold).append("\n")
                .append(" 可用内存占比: ").append(strRateDevice).append("%").append("\n")
                .append(" 系统是否低内存: ").append(isLowMem).append("\n");


        //GC详情
        String gc1 = Debug.getRuntimeStat("art.gc.gc\u2010count");     //系统自动gc累计次数
        String gc2 = Debug.getRuntimeStat("art.gc.gc\u2010time");   //系统自动产生的gc耗时
        String gc3 = Debug.getRuntimeStat("art.gc.blocking\u2010gc\u2010count");    //内存不足强制主动gc次数
        String gc4 = Debug.getRuntimeStat("art.gc.blocking\u2010gc\u2010time");   //内存不足主动gc的耗时


        // The GC block is added only when the count stat is non-empty. The other three stats are
        // appended unchecked.
        if (!TextUtils.isEmpty(gc1)) {
            builder.append("-GC-").append("\n");
            builder.append(" runTime count: ").append(gc1).append(" runTime times: ").append(gc2).append(" block count: ").
                    append(gc3).append(" block times: ").append(gc4).append("\n");
        }

        builder.append("---------------------------------");
        // Static fields carry the text across to the UI-thread Runnable. Each tick overwrites them
        // whole.
        info = builder.toString();
        infoLes = builderLes.toString();
        double finalAvailableMemoryRate = availableMemoryRate;
        double finalAvailableMemoryRateDevice = availableMemoryRateDevice;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Guards against a tick that runs before the layout has created the text view.
                if (tvLesMsg != null) {
                    UserAppHelper.LogD(MEMORY, " isLowMem: " + isLowMem + " low_level:" + low_level);
                    upDateMsg(finalAvailableMemoryRate, finalAvailableMemoryRateDevice);
                }
            }
        });
        // The full report is logged every tick, whether or not the detail box is visible.
        UserAppHelper.LogD(MEMORY, builder.toString());
    }

    private static void upDateMsg(double availableMemoryRate, double availableMemoryRateDevice) {
        // Both values are converted from "available" to "used" percentages. A negative device rate
        // counts as 0% available, i.e. 100% used.
        double process_Mem = 100 - availableMemoryRate;
        double process_Mem_Device = 100 - (availableMemoryRateDevice < 0 ? 0 : availableMemoryRateDevice);
        // Red means heap use above 80%, device use at or above 95%, or the system low-memory flag.
        // The boolean passed to setProgress mirrors the same choice.
        if (process_Mem > 80 || process_Mem_Device >= 95 || isLowMem) {
            tvLesMsg.setBackgroundColor(0xffff0000);
            processView.setProgress(process_Mem, true);
        } else {
            processView.setProgress(process_Mem, false);
            tvLesMsg.setBackgroundColor(Color.TRANSPARENT);
        }
        // setText replaces the previous tick's text. The appends that follow build the summary, an
        // optional shortage line, then the full report.
        tvLesMsg.setText(infoLes);
        tvLesMsg.append("\n");
        // The heap threshold is left out here, so the shortage line appears only for device-level
        // pressure, never for high heap use alone.
        if (process_Mem_Device >= 95 || isLowMem) {
            tvLesMsg.append(" 系统内存不足!! :" + String.format(Locale.US, "%.1f", process_Mem_Device) + "%");
        }
        tvLesMsg.append("\n");
        tvLesMsg.append(info);
    }

}
