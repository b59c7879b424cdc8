/*
 * Removes one listener from manager.listeners when run; the counterpart of ListenerAdder, it acts
 * on whichever thread executes it.
 */
package jp.co.sydatra.base.ebook.download;

public final class ListenerRemover implements Runnable {
    final DownloadServiceClient manager;
    final DownloadListener listener;

    public ListenerRemover(final DownloadServiceClient manager, final DownloadListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        manager.listeners.remove(listener);
    }
}
