/*
 * Declares four callbacks keyed by an int task id: a status change, a completion code, and two
 * progress reports with downloaded and total bytes.
 */
package jp.co.sydatra.base.ebook.download;

public interface DownloadListener {
    public void onStatusChanged(int taskId, int status);

    public void onTaskProgress(int taskId, int progress, long downloadedBytes, long totalBytes);

    public void onTaskCompleted(int taskId, int statusCode);

    public void onProgressUpdated(int taskId, int progress, long downloadedBytes, long totalBytes);
}
