/*
 * Adds one listener to manager.listeners when run, not when constructed, on whichever thread
 * executes it.
 */
package jp.co.sydatra.base.ebook.download;

final class ListenerAdder implements Runnable {
    final DownloadServiceClient manager;
    final DownloadListener listener;

    ListenerAdder(final DownloadServiceClient manager, final DownloadListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        manager.listeners.add(listener);
    }
}
