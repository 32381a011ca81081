/*
 * Finds out which Android process the code runs in, and sorts Task lists by priority.
 * getProcessName reads the name from /proc/<pid>/cmdline and falls back to an ActivityManager
 * lookup only when that read gives nothing. The lookup result is kept in a static field.
 * isMainProcess, isProcessNamed and matchesProcessType all build on getProcessName, and
 * sortByPriority uses one shared comparator.
 */
package com.lorlatra.common.tasker;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProcessUtil {
    /**
     * Only queryProcessName sets this, once it finds a matching pid; the cmdline path never sets
     * it.
     */
    private static String cachedProcessName;
    /**
     * Sorts in ascending order of execute priority, so a task with priority 1 comes before one
     * with priority 5.
     */
    private static Comparator<Task> priorityComparator = new Comparator<Task>() {

        @Override
        public int compare(Task lhs, Task rhs) {
            return lhs.getExecutePriority() - rhs.getExecutePriority();
        }

    };

    /**
     * Any value other than 1, 2 or 3 returns false; the main-process check may run twice, and each
     * run reads the process name again.
     */
    public static boolean matchesProcessType(Context context, int  processType) {
        // 3: 所有进程
        if (processType == 3) {
            return true;
        }

        // 1: 主进程
        if (isMainProcess(context) && (processType == 1)) {
            return true;
        }

        // 2: 非主进程
        if (!isMainProcess(context) && (processType == 2)) {
            return true;
        }

        return false;
    }

    private static String queryProcessName(Context context) {
        if (context == null) {
            return null;
        }

        // A cached name skips the system query; while nothing is cached, each call scans the
        // process list again.
        if (cachedProcessName != null) {
            return cachedProcessName;
        }

        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (am == null) {
            return null;
        }

        List<RunningAppProcessInfo> runningAppList = am.getRunningAppProcesses();
        if (runningAppList == null) {
            return null;
        }

        // Only the entry whose pid equals this process's pid is taken; if none matches, the result
        // stays null.
        for (RunningAppProcessInfo processInfo : runningAppList) {
            if (processInfo != null && processInfo.pid == pid) {
                cachedProcessName = processInfo.processName;
                break;
            }
        }

        return cachedProcessName;
    }

    private static String readCmdlineProcessName() {
        String path = "/proc/" + Process.myPid() + "/cmdline";
        FileInputStream fis = null;
        int count = 0;

        try {
            fis = new FileInputStream(path);
            byte[] buffer = new byte[1024];
            count = fis.read(buffer);

            if (count > 0) {
                // cmdline holds NUL-separated arguments; trim strips the trailing NUL and
                // whitespace characters.
                return new String(buffer, 0, count).trim();
            }

        } catch (Exception e) {
            ExceptionLogger.log(e);
        } finally {
            closeQuietly(fis);
        }

        return null;
    }

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // The match against the package name ignores case, so a process named like "pkg:remote" is
        // not the main one; a null process name gives false.
        return packageName != null && packageName.equalsIgnoreCase(processName);
    }

    public static boolean isProcessNamed(Context context, String name) {
        String processName = getProcessName(context);
        return TextUtils.equals(name, processName);
    }

    public static boolean closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return false;
        }

        try {
            closeable.close();
            return true;
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }

        return false;
    }

    public static void sortByPriority(List<Task> tasks) {
        int size = tasks.size();

        // Lists with zero or one element are left as they are.
        if (size <= 1) {
            return;
        }

        Collections.sort(tasks, priorityComparator);
    }

    public static String getProcessName(Context context) {
        String cmdline = readCmdlineProcessName();
        if (TextUtils.isEmpty(cmdline) && context != null) {
            cmdline = queryProcessName(context);
        }
        return cmdline;
    }
}
