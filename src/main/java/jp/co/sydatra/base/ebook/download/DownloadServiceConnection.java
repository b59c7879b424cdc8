/*
 * Connects the service's IBinder to a DownloadServiceClient. On connect it swaps in the new remote
 * interface and registers the client's callback; on disconnect it unregisters the callback and
 * clears the reference. Both callbacks ignore any component other than the one returned by
 * startService.
 */
package jp.co.sydatra.base.ebook.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

final class DownloadServiceConnection implements ServiceConnection {
    final DownloadServiceClient owner;
    final ComponentName componentName;

    DownloadServiceConnection(DownloadServiceClient downloadServiceClient, ComponentName componentName) {
        this.owner = downloadServiceClient;
        this.componentName = componentName;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (!componentName.equals(this.componentName)) {
            return;
        }
        // Unregisters from any previous interface first, so the callback does not stay registered
        // on an old binding across reconnects.
        if (this.owner.service != null) {
            try {
                this.owner.service.unregisterListener(this.owner.callback);
            } catch (RemoteException e) {
            }
        }
        this.owner.service = HttpDownloaderStub.asInterface(iBinder);
        if (this.owner.service != null) {
            try {
                this.owner.service.registerListener(this.owner.callback);
            } catch (RemoteException e) {
            }
        }
        // Set even when asInterface returned null or registration threw.
        DownloadServiceClient.initialized = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        if (!componentName.equals(this.componentName)) {
            return;
        }
        if (this.owner.service != null) {
            try {
                this.owner.service.unregisterListener(this.owner.callback);
            } catch (RemoteException e) {
            }
        }
        // With the field cleared, every client call falls back to its default result until the
        // next connect.
        this.owner.service = null;
    }
}
