/*
 * Rates the device from 1 to 10 and builds a JSON snapshot of its hardware, for tuning game
 * quality. getDeviceScore adds four sub-scores: Android SDK level, core count, total RAM and
 * highest CPU frequency. It divides the sum by 1.2, rounds it, reports it through StatisticHelper
 * and stores it. getDevicePerformance gathers core count, max frequency, SDK level and RAM figures
 * into JSON. Both results are cached in a static field and in SharedPreferences under a key that
 * includes the device id, so each is computed at most once per device unless the stored value is
 * cleared.
 */
package com.weltaria.game.devicescore;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.IdentifierUtil;
import com.weltaria.common.utils.LogUtils;
import com.tallara.common.statistic.StatisticHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class DeviceScoreUtil {

    /**
     * Zero means no score is known yet in this process; getDeviceScore treats any non-zero value
     * as a finished result.
     */
    private static int lastScore = 0;
    /**
     * An empty string means the performance JSON has not been loaded or built yet.
     */
    private static String performance = "";

    private static void log(String str){
        LogUtils.log("COM-DeviceScoreUtil", str);
    }

    /**
     * Total RAM in bytes, used by ramScore for scoring and by getDevicePerformance for the
     * reported figure.
     */
    public static long getTotalRam(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        long totalMem = outInfo.totalMem;//返回的是B
        log("..当前设备总运行内存.>" + totalMem);
        return  totalMem;
    }

    /**
     *     依次尝试三种方案读取 CPU 最大频率，读取出错时返回 -1。
     */
    private static int getMaxCpuFreq() {
        int result = -1;
        // The core count from getCpuCoreCount bounds the per-core loop, so a core whose cpuN
        // directory was not counted is never read here.
        int cpuNum = getCpuCoreCount();
        int curMax = -1;
        try {
            for (int i = 0; i < cpuNum; i++) {
                // 方法1  读取各核心的 cpuinfo_max_freq
                String pathMax = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File absMFile = new File(pathMax);
                if (!absMFile.exists() || !absMFile.canRead()) {
                    continue;
                }
                // One read of up to 128 bytes; the file holds a kHz number followed by a newline,
                // so the digit scan below stops at the newline.
                byte[] buffer = new byte[128];
                FileInputStream stream = new FileInputStream(absMFile);
                try {
                    int ret = stream.read(buffer);
                    if (ret > 0) {
                        int index = 0;
                        while (Character.isDigit(buffer[index])) {
                            index++;
                        }
                        // Example: "2841600\n" parses to 2841600 kHz; if the buffer starts with no
                        // digit, parseInt("") throws and that core is skipped.
                        int cpuMax = Integer.parseInt(new String(buffer, 0, index));
                        if (cpuMax > curMax) {
                            curMax = cpuMax;
                        }
                    }
                } catch (NumberFormatException e) {
                } finally {
                    stream.close();
                }
            }
            // Runs only when no core produced a frequency.
            if (curMax == -1) {
                log("..cpu 频率获取方案1失败，采用方案2..>");
                // 方案2 从 /proc/cpuinfo 读到 内容 像这样： 2000.000 Mhz
                FileInputStream inStream = new FileInputStream("/proc/cpuinfo");
                int value = 0;
                try {
                    value = readCpuInfoValue("cpu MHz", inStream);
                    // The integer part in MHz is scaled to kHz to match method 1: "2000.000" gives
                    // 2000 and then 2000000. A missing label gives -1, which becomes -1000; that
                    // is not greater than -1, so curMax stays -1.
                    int newFrequency = value * 1000;
                    if (newFrequency > curMax)
                        curMax = newFrequency;
                } finally {
                    inStream.close();
                }
            }
            if (curMax == -1) {
                log("..cpu 频率获取方案2失败，采用方案3..>");
                // 方案3  从 /sys/devices/system/cpu/cpufreq/all_time_in_state
                FileInputStream fis = null;
                InputStreamReader reader = null;
                BufferedReader br = null;
                try {
                    fis = new FileInputStream("/sys/devices/system/cpu/cpufreq/all_time_in_state");
                    reader = new InputStreamReader(fis);
                    br = new BufferedReader(reader);

                    String line = "";

                    // The line starting with "freq" is the header; every other line is a
                    // frequency, a tab, then a time, and only the first column is used.
                    while ((line = br.readLine()) != null) {
                        if (!TextUtils.isEmpty(line)) {
                            if (line.startsWith("freq")) {

                            } else {
                                String[] arr = line.split("\t");
                                int freq = Integer.parseInt(arr[0]);
                                if (freq > curMax)
                                    curMax = freq;
                            }

                        }
                    }
                } catch (NumberFormatException e) {
                    log("..\u65b9\u5f0f3 \u83b7\u53d6cpu \u9891\u7387\u6700\u5927\u503c\u5931\u8d25>" + e.toString());
                } finally {
                    if (br != null) {
                        br.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                }
            }
            log("..cpu 频率最大值..>" + curMax);
            result = curMax;
        } catch (IOException e) {
            log("..\u83b7\u53d6cpu \u9891\u7387\u6700\u5927\u503c\u5931\u8d25>" + e.toString());
        }
        return result;
    }

    // 游戏质量等级上报：用户设备评分
    private static void reportDeviceLevel(int score) {
        // Produces JSON such as {"DeviceLevel":8}.
        Map<String, Object> gqMap = new HashMap<String, Object>();
        gqMap.put("DeviceLevel", score);
        String gmJ = new Gson().toJson(gqMap);
        StatisticHelper.reportDeviceLevel(gmJ);
    }


    public static int getDeviceScore(Context context) {
        log("loadDeviceScore...start>");
        // Lookup order is the in-memory value first, then the stored preference, and only then a
        // fresh measurement.
        if (lastScore != 0) {
            return lastScore;
        }

        String deviceId = IdentifierUtil.getDeviceId(false);
        String deviceScoreKey = "Device_score_" + deviceId;
        int deviceScoreSp = SharedPreferencesUtil.getInstance().getInt(context, deviceScoreKey, 0);
        if (deviceScoreSp != 0) {
            lastScore = deviceScoreSp;
            return lastScore;
        }
        // 1.获取安卓版本分数
        int versionScore = getAndroidVersionScore();

        // 2.获取cpu分数  8核及以上1分，否则0分
        int cpuScore = cpuCoreScore();

        // 3.获取运行内存分数
        int totalRamScore = ramScore(context);

        // 4.获取cpu频率分数

        int cpuMaxFreq = cpuFreqScore();

        // 各项分数相加后除以 1.2
        float tempGrade = (versionScore + cpuScore + totalRamScore + cpuMaxFreq) / 1.2f;
        // The sum ranges from 0 to 12, so the score ranges from 0 to 10. Example: 2 + 1 + 3 + 4 =
        // 10, and 10 / 1.2 = 8.33, which rounds to 8.
        lastScore = Math.round(tempGrade);

        String debugInfo = "lastScore..>" + lastScore + "\ntempGrade..>" + tempGrade + "\ncpuScore..>" + cpuScore + "\ntotalRamScore..>" + totalRamScore + "\ncpuMaxFreq..>" + cpuMaxFreq + "\nversionScore..>" + versionScore;
        log(debugInfo);

        // A score of 0 is raised to 1 because 0 is the "not cached" marker checked above; without
        // this, every call would measure again and report again.
        if (lastScore == 0) {
            lastScore = 1;
        }
        // Reporting happens only on a fresh computation, just before the score is saved, so a
        // cached score is never reported again.
        reportDeviceLevel(lastScore);
        SharedPreferencesUtil.getInstance().setInt(context, deviceScoreKey, lastScore);
        return lastScore;
    }


    private static int cpuCoreScore() {
        int score = 0;
        int cpuCount = getCpuCoreCount();
        log("..获取CPU核数.>" + cpuCount);
        // Eight or more counted cores earn 1 point; anything fewer earns 0.
        score = cpuCount >= 8 ? 1 : 0;
        return score;
    }

    private static int getCpuCoreCount() {
        // Stays 1 if the directory cannot be listed or the listing throws.
        int cpuCount = 1;

        try {
            File dir = new File("/sys/devices/system/cpu/");
            // The pattern accepts "cpu" followed by exactly one digit, so only entries cpu0 to
            // cpu9 are counted; names such as cpufreq do not match.
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    //判断名称是否为 cpu 加一位数字，如cpu0、cpu1，是的话则为true
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            });

            if (files != null) {
                cpuCount = files.length;
            }

        } catch (Exception e) {
            log("..获取CPU核数异常..>" + e.getMessage());
        }
        return cpuCount;


    }

    private static int ramScore(Context context) {
        int score = 0;
        long totalRam = getTotalRam(context);
        // Thresholds are decimal bytes. Example: a device reporting 5,700,000,000 bytes is above
        // 4e9 but not above 6e9, so it scores 2.
        if (totalRam > 8_000_000_000L) {
            score = 4;
        } else if (totalRam > 6_000_000_000L) {
            score = 3;
        } else if (totalRam > 4_000_000_000L) {
            score = 2;
        } else if (totalRam > 2_000_000_000L) {
            score = 1;
        } else {
            score = 0;
        }
        return score;
    }

    // 获取当前已使用 总运行内存  单位字节
    public static long getUsedRam(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        long totalMem = outInfo.totalMem;//返回的是B
        // Used memory is total minus currently available, so it changes from one call to the next.
        long usedRam = totalMem - outInfo.availMem;
        log("..获取当前设备已使用运行内存.>" + usedRam);
        return usedRam;
    }

    // 获取当前可用 总运行内存 单位字节
    public static long getAvailRam(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        long availMem = outInfo.availMem;//返回的是B
        log("..获取当前设备可用运行内存.>" + availMem);
        return availMem;
    }

    private static int cpuFreqScore() {
        int score = 0;
        // maxFreq is in kHz; -1 from a failed read falls through to 0 points.
        int maxFreq = getMaxCpuFreq();
        // Example: 2,400,000 kHz fails the 2,450,000 check but meets 2,340,000, so it scores 2.
        if (maxFreq >= 2995_000) {
            score = 5;
        } else if (maxFreq >= 2800_000) {
            score = 4;
        } else if (maxFreq >= 2450_000) {
            score = 3;
        } else if (maxFreq >= 2340_000) {
            score = 2;
        } else if (maxFreq >= 2000_000) {
            score = 1;
        } else {
            score = 0;
        }
        return score;
    }

    /**
     * 根据系统版本计算分数
     */
    private static int getAndroidVersionScore() {
        int sdkV = Build.VERSION.SDK_INT;

        log("..当前Android 版本.>" + sdkV);
        int score = 0;
        // SDK 29 and above earns 2 points, SDK 24 to 28 earns 1, and lower earns 0.
        if (sdkV >= 29) {//    安卓10  2分
            score = 2;
        } else if (sdkV >= 24) {
            score = 1;
        } else {
            score = 0;
        }
        return score;
    }

    private static int parseIntAt(byte[] strBuf, int begin) {
        // 跳过非数字字符，解析本行中的第一个整数
        while (begin < strBuf.length && strBuf[begin] != '\n') {
            if (Character.isDigit(strBuf[begin])) {
                int numEnd = begin + 1;
                while (numEnd < strBuf.length && Character.isDigit(strBuf[numEnd])) {
                    numEnd++;
                }
                // Converts the run of digit bytes from begin to numEnd; for "cpu MHz\t: 1804.000"
                // it yields 1804, stopping at the dot.
                return Integer.parseInt(new String(strBuf, 0, begin, numEnd - begin));
            }
            begin++;
        }
        return -1;
    }

    /**
     * Reads the value of the first line that starts with the given label.
     *
     * @param headerLabel The label used at the start of the line for which the value must be read
     * @param stream      The stream to be read
     * @return The read value, or -1 if the label has not been found or the value could not be read
     */
    private static int readCpuInfoValue(String headerLabel, FileInputStream stream) {
        // Only one read of up to 1024 bytes is made, so a label that appears later in the file is
        // not found.
        byte[] strBuf = new byte[1024];

        try {
            int length = stream.read(strBuf);
            for (int i = 0; i < length; i++) {
                // Try to find the label at the start of the line
                if (strBuf[i] == '\n' || i == 0) {
                    if (strBuf[i] == '\n') {
                        i++;
                    }
                    for (int j = i; j < length; j++) {
                        int labelIndex = j - i;
                        // The first differing byte ends this attempt, and the outer loop moves on
                        // to the next newline.
                        if (strBuf[j] != headerLabel.charAt(labelIndex)) {
                            break;
                        }
                        if (labelIndex == headerLabel.length() - 1) {
                            // Entire label was found
                            return parseIntAt(strBuf, j);
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
        }

        // Returned when the label is absent or the read fails; a NumberFormatException from
        // parsing also ends here.
        return -1;

    }

    public static String getDevicePerformance(Context context) {
        // Returns the in-memory JSON first; the stored preference is checked only when it is
        // empty.
        if (!TextUtils.isEmpty(performance)) {
            return performance;
        }
        String deviceId = IdentifierUtil.getDeviceId(false);
        String deviceScoreKey = "Device_performance_" + deviceId;
        String devicePerformance = SharedPreferencesUtil.getInstance().getString(context, deviceScoreKey, "");
        // The stored value is copied even when empty, and an empty value leads to building the
        // JSON below.
        performance = devicePerformance;
        if (!TextUtils.isEmpty(devicePerformance)) {
            return performance;
        }
        // 获取RAM数据
        double totalRam = getTotalRam(context) / 1000_000_000d;

        double usedRam = getUsedRam(context) / 1000_000_000d;

        double freeRam = getAvailRam(context) / 1000_000_000d;


        // Rounds half up to two places: 3,456,789,012 bytes becomes 3.456789012, which rounds to
        // 3.46.
        BigDecimal bigDecimalRamTotal = BigDecimal.valueOf(totalRam).setScale(2, RoundingMode.HALF_UP);
        BigDecimal bigDecimalRamUsed = BigDecimal.valueOf(usedRam).setScale(2, RoundingMode.HALF_UP);
        BigDecimal bigDecimalRamFree = BigDecimal.valueOf(freeRam).setScale(2, RoundingMode.HALF_UP);

        Map<String, Object> performanceMap = new HashMap<String, Object>();
        performanceMap.put("cpu_core_num", getCpuCoreCount());
        // Can be -1 when every frequency read failed.
        performanceMap.put("cpu_max_freq", getMaxCpuFreq());
        performanceMap.put("os_version", Build.VERSION.SDK_INT);
        performanceMap.put("device_ram", bigDecimalRamTotal.floatValue());
        performanceMap.put("device_used_ram", bigDecimalRamUsed.floatValue());
        performanceMap.put("device_free_ram", bigDecimalRamFree.floatValue());


        String performanceJson = new Gson().toJson(performanceMap);
        performance = performanceJson;
        log("performance json..>" + performance);
        // Stored once, so later calls return this snapshot, including its used and free RAM,
        // rather than current values.
        SharedPreferencesUtil.getInstance().setString(context, deviceScoreKey, performance);
        return performance;
    }


}
