/*
 * A SimpleAsyncTask whose execute sends each run to one of six static AdaptiveThreadExecutor
 * instances, chosen by the type given at construction. Because the executors are static, all tasks
 * of one type share the same executor, while tasks of different types use separate ones. Every
 * executor is created with the lowest thread priority.
 */
package jp.co.sydatra.base.ebook.util;

import android.os.Process;

public abstract class SequentialExecutorTask extends SimpleAsyncTask {

    private static final AdaptiveThreadExecutor syncExecutor = new AdaptiveThreadExecutor(
            "Sync SequentialExector", Process.THREAD_PRIORITY_LOWEST);

    private static final AdaptiveThreadExecutor downloadExecutor = new AdaptiveThreadExecutor(
            "Download SequentialExecutor",
            Process.THREAD_PRIORITY_LOWEST);

    private static final AdaptiveThreadExecutor subDownloadExecutor = new AdaptiveThreadExecutor(
            "Sub Download SequentialExecutor",
            Process.THREAD_PRIORITY_LOWEST);

    private static final AdaptiveThreadExecutor uiExecutor = new AdaptiveThreadExecutor(
            "UI SequentialExecutor", Process.THREAD_PRIORITY_LOWEST);

    private static final AdaptiveThreadExecutor netExecutor = new AdaptiveThreadExecutor(
            "Net SequentialExecutor", Process.THREAD_PRIORITY_LOWEST);

    private static final AdaptiveThreadExecutor dbExecutor = new AdaptiveThreadExecutor(
            "DB SequentialExecutor", Process.THREAD_PRIORITY_LOWEST);

    /**
     * Defaults to DOWNLOAD when the no-argument constructor is used.
     */
    private int executorType = AppExecutors.DOWNLOAD;

    public SequentialExecutorTask() {
    }

    public SequentialExecutorTask(int executorType) {
        this.executorType = executorType;
    }

    /**
     * Final, so subclasses cannot change the routing. The values pass unchanged to executeOn, and
     * the task it returns is returned.
     */
    public final SimpleAsyncTask execute(Object... values) {
        SimpleAsyncTask result;

        if (executorType == AppExecutors.SYNC) {
            result = super.executeOn(syncExecutor, values);
        } else if (executorType == AppExecutors.DOWNLOAD) {
            result = super.executeOn(downloadExecutor, values);
        } else if (executorType == AppExecutors.SUB_DOWNLOAD) {
            result = super.executeOn(subDownloadExecutor, values);
        } else if (executorType == AppExecutors.NET) {
            result = super.executeOn(netExecutor, values);
        } else if (executorType == AppExecutors.DB) {
            result = super.executeOn(dbExecutor, values);
        } else {
            // Any type other than the five checked above, UI included, lands on uiExecutor.
            result = super.executeOn(uiExecutor, values);
        }
        return result;
    }

}
