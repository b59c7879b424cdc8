/*
 * Receives connectivity broadcasts and revives the downloader once the network is back. If a
 * worker loop earlier timed out and set active to true, it starts new main and sub threads for any
 * that are missing or dead and calls restoreQueues. On every connected broadcast it then clears
 * active, so the worker loops wait for the network again if it drops.
 */
package jp.co.sydatra.base.ebook.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.sydatra.base.ebook.util.NetworkUtil;

final class NetworkStateReceiver extends BroadcastReceiver {
    final HttpDownloader downloader;

    private NetworkStateReceiver(HttpDownloader httpDownloader) {
        this.downloader = httpDownloader;
    }

    NetworkStateReceiver(HttpDownloader httpDownloader, byte b) {
        this(httpDownloader);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!NetworkUtil.isConnected()) {
            return;
        }
        if (this.downloader.active) {
            // A thread is replaced only when it is null or has ended, so a worker still running is
            // left alone.
            if (this.downloader.mainThread == null || (this.downloader.mainThread != null && !this.downloader.mainThread.isAlive())) {
                this.downloader.mainThread = new Thread(null, this.downloader.mainRunnable, "EbookMainDownloaderService");
                this.downloader.mainThread.start();
            }
            if (this.downloader.subThread == null || (this.downloader.subThread != null && !this.downloader.subThread.isAlive())) {
                this.downloader.subThread = new Thread(null, this.downloader.subRunnable, "EbookSubDownloaderService");
                this.downloader.subThread.start();
            }
            this.downloader.restoreQueues();
        }
        // Reached on every connected broadcast, whether or not threads were restarted.
        this.downloader.active = false;
    }
}
