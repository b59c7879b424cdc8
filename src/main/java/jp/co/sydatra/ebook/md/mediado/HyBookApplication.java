/*
 * Sets up process-wide state when the application starts: it installs the key provider and sync
 * broadcast configuration, then registers two receivers for the configured sync action. It also
 * supplies the hooks the base class calls to restart or reinitialize the UI, and holds a static
 * login flag shared by all callers.
 */
package jp.co.sydatra.ebook.md.mediado;

import android.content.Intent;
import android.content.IntentFilter;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.a.KeyRegistry;
import jp.co.sydatra.base.ebook.hybooksync.BroadcastConfigHolder;
import jp.co.sydatra.base.ebook.hybooksync.SyncBroadcastReceiver;
import jp.co.sydatra.base.ebook.util.Marker;
import jp.co.sydatra.ebook.md.mediado.keys.KeyProvider;
import jp.co.sydatra.ebook.md.mediado.sync.SyncBroadcastSettings;
import jp.co.sydatra.ebook.md.mediado.view.LauncherActivity;
import jp.co.sydatra.ebook.md.mediado.view.RootActivity;

public class HyBookApplication extends EbookApplication {

	@Override
	public void onCreate() {

		super.onCreate();
		//キー情報設定
		KeyRegistry.setProvider(new KeyProvider());

		// Setup broadcast configuration
		BroadcastConfigHolder.setConfig(new SyncBroadcastSettings());

		// Register broadcast receiver
		this.syncReceiver = new SyncBroadcastReceiver();
		// The action is read after setConfig, so it comes from SyncBroadcastSettings.
		this.syncFilter = new IntentFilter();
		this.syncFilter.addAction(BroadcastConfigHolder.getConfig()
				.getAction());
		this.registerReceiver(this.syncReceiver,
				this.syncFilter);

		// Register completion receiver
		final IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastConfigHolder.getConfig()
				.getAction());
		// A second filter with the same action registers appSyncReceiver, so each such broadcast
		// reaches both receivers.
		this.registerReceiver(this.appSyncReceiver,
				filter);
	}

	@Override
	public void onTerminate() {

		super.onTerminate();
	}

	private Marker callback;
	/**
	 * Static, so one value is shared process-wide and resets to false only when the process
	 * restarts.
	 */
	private static boolean loginRequired = false;

	public static void setLoginRequired(boolean loginRequired) {

		HyBookApplication.loginRequired = loginRequired;
	}

	/**
	 * Despite its name this binds nothing; it only returns the flag last set by setLoginRequired.
	 */
	public static boolean bindSyncService() {

		return loginRequired;
	}

	@Override
	public final void initialize() {

		final Intent intent = new Intent(this, RootActivity.class);
		// CLEAR_TOP finishes activities above an existing RootActivity; NEW_TASK is needed because
		// the start comes from an application context rather than an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		// Called before the start so RootActivity is told to exit as it is relaunched.
		RootActivity.requestExit();
		this.startActivity(intent);
	}

	@Override
	public final String getAppName() {

		return "";
	}

	@Override
	public final void restart() {

		final Intent intent = new Intent(this, RootActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		// Unlike initialize, this leaves out requestExit and passes flag_login as false.
		intent.putExtra("flag_login", false);
		this.startActivity(intent);
	}

	@Override
	public final void setProgressListener(Marker callback) {

		this.callback = callback;
	}

	@Override
	public final Class getMainActivityClass() {

		return LauncherActivity.class;
	}
}
