/*
 * Client-side control of SyncService. bindSyncService starts and binds the service and registers
 * for the local stopsyncservice broadcast, and the connection fills in syncService once the bind
 * completes. Sync requests go through startSyncTask, which runs a SyncRequestTask on the default
 * executor. stopSync cancels through the bound interface and does nothing before the bind
 * completes. The dirty flag records local changes, so requestSync() with no type syncs only when
 * something changed.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.util.AppExecutors;

public final class SyncServiceManager {

	/**
	 * SyncService がこのアプリで実行中かどうかを返します。
	 */
	static boolean isSyncServiceRunning() {
		// Integer.MAX_VALUE asks for every running service the system will report. A match needs
		// both this app's package name and SyncService's class name.
		for (ActivityManager.RunningServiceInfo info : ((ActivityManager) EbookApplication.getAppContext()
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getPackageName().equals(EbookApplication.getAppContext().getPackageName())
					&& SyncService.class.getName().equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns 0 at once; the sync itself runs later on the executor.
	 */
	public final int startSyncTask(final int syncType) {
		SyncRequestTask task = new SyncRequestTask(this, AppExecutors.DEFAULT);
		task.execute(new Integer[]{syncType});
		return 0;
	}

	/**
	 * ローカルのデータが変更されたことを記録します。次の requestSync() で同期します。
	 */
	public final void markDirty() {
		dirty = true;
	}

	/** DBが更新された（ゲストの本を会員へ移した、購入後に本棚を戻した）ので同期します。 */
	public final void onDatabaseUpdated() {
		markDirty();
		requestSync();
	}

	/** ログインし直した時など、未同期の記録を消します。 */
	public final void reset() {
		dirty = false;
	}

	public final void requestSync(final int syncType) {
		// dirty is cleared before the task starts, so a markDirty during that sync makes the next
		// requestSync() run again.
		dirty = false;
		startSyncTask(syncType);
	}

	/** 変更がある時だけ全種類(15)の同期を要求します。 */
	public final void requestSync() {
		if (dirty) {
			requestSync(15);
		}
	}

	public final void startSync() {
		requestSync(15);
	}

	/** 実行中の同期を止め、未同期の変更があれば同期し直します。 */
	public final void restart() {
		stopSync();
		requestSync();
	}

	/** 編集中は同期を止めます。 */
	public final void onEditModeStarted() {
		stopSync();
	}

	public final void cancelSync() {
		stopSync();
	}

	public final void stopSync() {
		if (null != syncService) {
			try {
				syncService.cancel();
			}
			catch (RemoteException ex) {
			}
		}
	}

	/**
	 * startService keeps the service running apart from the binding. If it returns a null
	 * component name, nothing is bound and no receiver is registered.
	 */
	public final void bindSyncService(Context context) {
		ComponentName componentName =
				context.startService(new Intent(context, SyncService.class));

		if (null != componentName) {
			connection = new SyncServiceConnection(this, componentName);
			context.bindService(new Intent(context, SyncService.class), connection,
					Context.BIND_AUTO_CREATE);
			// Unbound again when the service reports the sync completed.
			LocalBroadcastManager.getInstance(context).registerReceiver(new SyncStopReceiver(this),
					new IntentFilter("stopsyncservice"));
		}
	}

	/**
	 * The connection is dropped first, but syncService is left set, and setStopReady is sent
	 * through it. A RemoteException there is ignored.
	 */
	public final void unbindSyncService(Context context) {
		if (null != connection) {
			context.unbindService(connection);
			connection = null;
		}

		if (null != syncService) {
			try {
				syncService.setStopReady(true);
				return;
			}
			catch (RemoteException ex) {
			}
		}
	}

	ServiceConnection   connection  = null;
	SyncServiceInterface syncService = null;
	/**
	 * Declared volatile, so a write to dirty on one thread is seen by the next read on any other
	 * thread.
	 */
	volatile boolean dirty = false;
}
