package jp.co.sydatra.base.ebook.download;

/**
 * Maps each DownloadState (index value - 1) to the listener call notifyListeners makes: 1 started,
 * 2 progress, 3 completed, 4 failed.
 */
final class DownloadStateMap {
    static final int[] stateOrdinals = { 1, 2, 3, 4 };
}
