/*
 * Background task that pauses all downloads in the connected service, ignoring RemoteException,
 * then stops the service through DownloadServiceClient even when no service is connected.
 */
package jp.co.sydatra.base.ebook.download;

import android.content.Context;
import android.os.RemoteException;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

public final class ShutdownTask extends SequentialExecutorTask {
    final DownloadServiceClient manager;
    final Context context;

    public ShutdownTask(final DownloadServiceClient manager, final int priority, final Context context) {
        super(priority);
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final Object doInBackground(Object... vparams) {
        return shutdown();
    }

    private Void shutdown() {
        // pauseAll is sent before stopService; if service is null, only stopService runs.
        if (manager.service != null) {
            try {
                manager.service.pauseAll();
            } catch (RemoteException e) {
                // ignore
            }
        }
        manager.stopService(context);
        return null;
    }
}
