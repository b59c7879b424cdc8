package jp.co.sydatra.base.ebook.download;

/**
 * Runnable that passes the stored URL to HttpDownloader.runUrl.
 */
final class DownloadResumeRunnable implements Runnable {
    final HttpDownloader downloader;
    final String url;

    DownloadResumeRunnable(HttpDownloader httpDownloader, String str) {
        this.downloader = httpDownloader;
        this.url = str;
    }

    @Override
    public final void run() {
        HttpDownloader.runUrl(this.downloader, this.url);
    }
}
