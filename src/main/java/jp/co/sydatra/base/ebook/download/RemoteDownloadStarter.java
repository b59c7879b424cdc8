/*
 * Background task that waits for DownloadServiceClient's service and initialization, then asks the
 * service to start one download with the stored settings. It runs as a SequentialExecutorTask at
 * the given priority, and the String that requestDownload returns is dropped.
 */
package jp.co.sydatra.base.ebook.download;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.license.LicenseParam;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RemoteDownloadStarter extends SequentialExecutorTask {
    final DownloadServiceClient manager;
    final boolean applyPriority;
    final String url;
    final String fileName;
    final int threadCount;
    final int timeout;
    final int retryCount;
    final boolean resumable;
    final LicenseParam license;
    final String userAgent;

    RemoteDownloadStarter(final DownloadServiceClient manager, final int priority, final boolean applyPriority,
            final String url, final String fileName, final int threadCount, final int timeout, final int retryCount,
            final boolean resumable, final String userAgent) {
        super(priority);
        this.manager = manager;
        this.applyPriority = applyPriority;
        this.url = url;
        this.fileName = fileName;
        this.threadCount = threadCount;
        this.timeout = timeout;
        this.retryCount = retryCount;
        this.resumable = resumable;
        // The license is always null here; no constructor argument sets it.
        this.license = null;
        this.userAgent = userAgent;
    }

    @Override
    public final Object doInBackground(Object... vparams) {
        return runDownload();
    }

    private Void runDownload() {
        // Wait for the service connection and its initialization, sharing one limit of about 100 polls
        int count = 0;
        // Each poll sleeps 100 ms and the loop breaks once count reaches 101, so the two loops
        // together wait about 10 s at most. If the service appears after 3 s (count 30),
        // initialization gets the remaining 7 s. An interrupt skips the increment, so repeated
        // interrupts lengthen the wait.
        while (manager.service == null) {
            try {
                Thread.sleep(100);
                count++;
                if (count > 100) {
                    break;
                }
            } catch (final InterruptedException e) {
                // ignore
                continue;
            }
        }
        // If the first loop already hit the limit, this one sleeps once more, count reaches 102,
        // and it stops.
        while (!DownloadServiceClient.initialized) {
            try {
                Thread.sleep(100);
                count++;
                if (count > 100) {
                    break;
                }
            } catch (final InterruptedException e) {
                // ignore
                continue;
            }
        }

        // After a timeout the service may still be null, and then nothing is requested.
        if (manager.service != null) {
            try {
                // With applyPriority set, manager.callback is registered before requestDownload is
                // sent.
                if (applyPriority) {
                    manager.service.registerListener(manager.callback);
                }

                manager.service.requestDownload(url, fileName, threadCount, timeout, retryCount, resumable, license, userAgent);
            } catch (RemoteException e) {
                //ignore
            }
        }
        return null;
    }
}
