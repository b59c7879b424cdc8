/*
 * Mutable holder of a status, two byte counts and an error message; the constructor sets only the
 * status.
 */
package jp.co.sydatra.base.ebook.download;

final class DownloadProgress {
    public int status = 0;
    public long downloadedBytes = 0;
    public long totalBytes = 0;
    public String errorMessage = null;

    public DownloadProgress(int status) {
        this.status = status;
    }
}
