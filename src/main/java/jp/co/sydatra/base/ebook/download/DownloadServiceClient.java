/*
 * Client-side handle for the HttpDownloader service. It starts and binds the service, keeps the
 * remote interface that DownloadServiceConnection delivers, and forwards queries and commands to
 * it. Each remote call swallows RemoteException, so the caller gets a default result when the
 * service is gone. Service events reach the callback relay, which posts notifier runnables to the
 * main-thread handler; those runnables update progressMap and walk the listeners set. Remote calls
 * first check that service is non-null, because it stays null until binding completes and is
 * cleared again on disconnect.
 */
package jp.co.sydatra.base.ebook.download;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.HashSet;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.util.AppExecutors;

public final class DownloadServiceClient {
    /**
     * Shared main-looper handler that receives every notifier runnable and the listener
     * registration, so the listeners set and progressMap are changed on the main thread along
     * these paths.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Becomes true in DownloadServiceConnection once the service is bound. It is reset to false
     * each time a new service start is requested here.
     */
    static boolean initialized = false;
    public HttpDownloader2 service;
    public ServiceConnection connection = null;
    final HashSet listeners = new HashSet<>();
    public final DownloadTaskListener callback = new TaskEventRelay(this);
    /**
     * Maps a task id to its DownloadProgress; the notifier runnables fill it for download type 1.
     */
    HashMap progressMap = new HashMap();

    /**
     * Binds only when startService returned a component; the connection keeps that component so it
     * can ignore callbacks for any other one.
     */
    public final void startDownloadService(Context context) {
        ComponentName componentNameStartService = context.startService(new Intent(context, HttpDownloader.class));
        if (componentNameStartService != null) {
            this.connection = new DownloadServiceConnection(this, componentNameStartService);
            context.bindService(new Intent(context, HttpDownloader.class), this.connection, 1);
        }
    }

    /**
     * Scans every running service for one in this app's package whose class name is
     * HttpDownloader.
     */
    private static boolean isServiceRunning() {
        boolean z = false;
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) EbookApplication.getAppContext().getSystemService("activity")).getRunningServices(Integer.MAX_VALUE)) {
            if (runningServiceInfo.service.getPackageName().equals(EbookApplication.getAppContext().getPackageName()) && HttpDownloader.class.getName().equals(runningServiceInfo.service.getClassName())) {
                z = true;
                break;
            }
        }
        return z;
    }

    /**
     * Makes sure a usable service exists first. If none is running, it is started through the
     * app's download manager. If one runs but this client has no bound interface, it is stopped
     * and started again. The flag tells RemoteDownloadStarter that a start was just requested. The
     * request itself runs on AppExecutors.executor, and this method returns null.
     */
    public final String startDownload(String str, String str2, int i, int i2, int i3, boolean z, String str3) {
        boolean z2 = false;
        if (!isServiceRunning()) {
            initialized = false;
            EbookApplication.getDownloadManager().startDownloadService(EbookApplication.getAppContext());
            z2 = true;
        } else if (this.service == null) {
            stopService(EbookApplication.getAppContext());
            startDownloadService(EbookApplication.getAppContext());
            z2 = true;
        }
        new RemoteDownloadStarter(this, AppExecutors.executor, z2, str, str2, i, i2, i3, z, str3).execute(new Void[0]);
        return null;
    }

    public final void cancelAll() {
        if (this.service != null) {
            try {
                this.service.cancelAll();
            } catch (RemoteException e) {
            }
        }
    }

    public final void cancelTask(int i) {
        if (this.service != null) {
            try {
                this.service.setMaxThreads(i);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Unregisters the callback before unbinding, then clears connection so a later
     * startDownloadService creates a new one.
     */
    public final void stopService(Context context) {
        if (this.service != null) {
            try {
                this.service.unregisterListener(this.callback);
            } catch (RemoteException e) {
            }
        }
        if (this.connection != null) {
            context.unbindService(this.connection);
            this.connection = null;
        }
        context.stopService(new Intent(context, HttpDownloader.class));
    }

    /**
     * Ensures the service is running, then posts a ListenerAdder to the main handler, the same
     * thread on which the notifiers iterate listeners.
     */
    public final void addListener(DownloadListener downloadListener) {
        if (!isServiceRunning()) {
            initialized = false;
            EbookApplication.getDownloadManager().startDownloadService(EbookApplication.getAppContext());
        }
        mainHandler.post(new ListenerAdder(this, downloadListener));
    }

    /**
     * True while the bound service still has tasks in its queue.
     */
    public final boolean isBusy() {
        boolean busy = false;
        if (this.service != null) {
            try {
                busy = this.service.getActiveCount() > 0;
            } catch (RemoteException e) {
            }
        }
        return busy;
    }

    /**
     * Like isBusy, this method and isWaiting return false when no interface is bound or the remote
     * call fails.
     */
    public final boolean isDownloading() {
        boolean z = false;
        if (this.service != null) {
            try {
                z = this.service.isRunning();
            } catch (RemoteException e) {
            }
        }
        return z;
    }

    public final boolean isWaiting() {
        boolean z = false;
        if (this.service != null) {
            try {
                z = this.service.isPaused();
            } catch (RemoteException e) {
            }
        }
        return z;
    }
}
