package jp.co.sydatra.base.ebook.download;

/**
 * A cancel reaches the listeners as a completion with priority 7, as cancelAll sends it.
 */
final class DownloadEventType {
    static final int CANCELED = DownloadState.COMPLETED;
}
