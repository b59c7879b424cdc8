package jp.co.sydatra.base.ebook.download;

/**
 * Runnable that checks the licence of the downloaded file at the stored path.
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
        this.downloader.checkLicense(this.url);
    }
}
