package com.lorlatra.common.tasker;

/**
 * 在工作线程执行的任务，调度器不等待它结束。
 */
public abstract class BackgroundTask extends Task {
}
