package com.lorlatra.common.tasker;

/**
 * 启动任务：由 TaskerDispatcher 按优先级依次执行。
 */
public abstract class Task implements Runnable {
    protected String mName = getClass().getSimpleName();
    /** 进程类型：1 主进程，2 非主进程，3 所有进程 */
    protected int mProcessType = 3;
    protected int mPriority = 0;

    private TaskerDispatcher mDispatcher;
    private boolean mWaitFinished;

    @Override
    public void run() {
    }

    protected boolean getCanRunCondition() {
        return true;
    }

    protected void notifyNotRunConditionMakeEffect() {
    }

    /** 返回 true 时，调度器等到 notifyWaitFinish() 再执行下一个任务 */
    protected boolean waitForNotifyFinish() {
        return false;
    }

    protected void notifyWaitFinish() {
        TaskerDispatcher dispatcher;
        synchronized (this) {
            mWaitFinished = true;
            dispatcher = mDispatcher;
        }
        if (dispatcher != null) {
            dispatcher.onWaitFinish(this);
        }
    }

    public int getExecutePriority() {
        return mPriority;
    }

    public int getProcessType() {
        return mProcessType;
    }

    synchronized boolean attach(TaskerDispatcher dispatcher) {
        mDispatcher = dispatcher;
        return mWaitFinished;
    }
}
