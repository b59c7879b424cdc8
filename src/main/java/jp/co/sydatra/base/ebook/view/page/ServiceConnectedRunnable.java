/*
 * Runnable that, when run, calls ViewerActivity.onDataStoreConnected with the activity of the
 * connection it was built from.
 */
package jp.co.sydatra.base.ebook.view.page;

final class ServiceConnectedRunnable implements Runnable {
    final ViewerServiceConnection connection;

    ServiceConnectedRunnable(ViewerServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        ViewerActivity.onDataStoreConnected(connection.activity);
    }
}
