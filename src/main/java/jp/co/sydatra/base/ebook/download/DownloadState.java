package jp.co.sydatra.base.ebook.download;

/**
 * Download events passed to HttpDownloader.notifyListeners. The values are 1-based, as
 * notifyListeners indexes DownloadStateMap.stateOrdinals with value - 1.
 */
final class DownloadState {
    static final int STARTED = 1;
    static final int PROGRESS = 2;
    static final int COMPLETED = 3;
    static final int FAILED = 4;
}
