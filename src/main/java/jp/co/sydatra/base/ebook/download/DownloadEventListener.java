/*
 * Callback contract for the four stages of a DownloadTask: start, progress, completion and
 * failure, each receiving the task itself.
 */
package jp.co.sydatra.base.ebook.download;

import java.util.EventListener;

public interface DownloadEventListener extends EventListener {
    void onDownloadCompleted(DownloadTask downloadTask);

    void onDownloadFailed(DownloadTask downloadTask);

    void onDownloadProgress(DownloadTask downloadTask);

    void onDownloadStarted(DownloadTask downloadTask);
}
