/*
 * Service connection for the viewer. On connect, it posts a ServiceConnectedRunnable to the UI
 * thread, and that runnable calls ViewerActivity.onDataStoreConnected with this connection's
 * activity.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ViewerServiceConnection implements ServiceConnection {
    final ViewerActivity activity;

    ViewerServiceConnection(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // onDataStoreConnected always runs on the UI thread.
        this.activity.runOnUiThread(new ServiceConnectedRunnable(this));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
