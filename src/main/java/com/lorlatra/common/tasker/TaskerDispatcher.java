package com.lorlatra.common.tasker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.weltaria.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 启动任务调度：按优先级排序，过滤进程，跳过条件不满足的任务，任务等待时挂起后续任务。
 */
public class TaskerDispatcher {
    private static final String TAG = "TaskerDispatcher";
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    private final Context mContext;
    private final List<Task> mTasks = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mIndex;
    private Task mWaiting;

    public TaskerDispatcher(Context context) {
        mContext = context;
    }

    public TaskerDispatcher add(Task task) {
        mTasks.add(task);
        return this;
    }

    public void start() {
        ProcessUtil.sortByPriority(mTasks);
        next();
    }

    private void next() {
        while (mIndex < mTasks.size()) {
            final Task task = mTasks.get(mIndex++);
            if (!ProcessUtil.matchesProcessType(mContext, task.getProcessType())) {
                continue;
            }
            if (!task.getCanRunCondition()) {
                task.notifyNotRunConditionMakeEffect();
                continue;
            }
            LogUtils.d(TAG, "run task 【" + task.mName + "】");
            if (task instanceof BackgroundTask) {
                BACKGROUND.execute(() -> runSafely(task));
                continue;
            }
            mWaiting = task;
            boolean finished = task.attach(this);
            runSafely(task);
            finished = finished || task.attach(this);
            if (task.waitForNotifyFinish() && !finished) {
                LogUtils.d(TAG, "wait for task 【" + task.mName + "】");
                return;
            }
            mWaiting = null;
        }
    }

    void onWaitFinish(final Task task) {
        mHandler.post(() -> {
            if (mWaiting == task) {
                LogUtils.d(TAG, "task 【" + task.mName + "】 finished waiting");
                mWaiting = null;
                next();
            }
        });
    }

    private static void runSafely(Task task) {
        try {
            task.run();
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }
}
