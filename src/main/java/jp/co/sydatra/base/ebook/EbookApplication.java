package jp.co.sydatra.base.ebook;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.sydatra.base.ebook.download.DownloadServiceClient;
import jp.co.sydatra.base.ebook.dropbox.DropboxUploaderClient;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.database.DBConfig;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.hybooksync.SyncBroadcastReceiver;
import jp.co.sydatra.base.ebook.hybooksync.SyncServiceManager;
import jp.co.sydatra.base.ebook.util.AppConfigParser;
import jp.co.sydatra.base.ebook.util.CrashReporter;
import jp.co.sydatra.base.ebook.util.LockedSharedPreferences;
import jp.co.sydatra.base.ebook.util.Marker;
import jp.co.sydatra.base.ebook.view.StackTraceActivity;

/**
 * アプリケーションの基底クラス。アプリ全体で共有するマネージャと設定を保持します。
 */
public abstract class EbookApplication extends Application {

	private static EbookApplication instance;

	private static SyncServiceManager syncManager;
	private static DownloadServiceClient downloadManager;
	private static NativeMethodBase nativeBase;

	/**
	 * The uncaught-exception handler the process started with, which the crash reporter hands on to.
	 */
	private static Thread.UncaughtExceptionHandler processHandler;

	private static final HashMap<String, LockedSharedPreferences> prefsMap = new HashMap<String, LockedSharedPreferences>();

	/**
	 * Started activities, oldest first; finishActivities finishes them all.
	 */
	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	/**
	 * True while the sync service runs a sync; the SyncBroadcastReceivers set it from the sync
	 * broadcasts.
	 */
	public volatile boolean syncing = false;

	/**
	 * The cloud-storage API; linked when a token pair is saved.
	 */
	public com.a.a.a_2 dropboxSession;

	/**
	 * Client of the cloud-storage upload service.
	 */
	public DropboxUploaderClient dropboxManager;

	protected BroadcastReceiver syncReceiver;
	protected IntentFilter syncFilter;
	protected final BroadcastReceiver appSyncReceiver = new SyncBroadcastReceiver();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Preferences opened by an earlier instance of the application belong to its context.
		synchronized (prefsMap) {
			prefsMap.clear();
		}
		// A crash writes a report and posts a notification that opens the crash screen, then goes on
		// to the handler the process started with.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)) {
			processHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this, getString(StringIds.memory_error),
				getString(StringIds.other_error), StackTraceActivity.class, DrawableResources.ic_launcher,
				getString(StringIds.app_name), processHandler));
		// The app's settings are read before anything uses AppConfig.
		new AppConfigParser().parse(getResources().openRawResource(R.raw.appconfig));
		// The server settings follow; they take the sync type from the app config.
		NetConfig.load();
		// The native network layer is set up before the first login or store call.
		new NetUtility().initialize();
		registerActivityLifecycleCallbacks(new ActivityTracker(this.activities));
		syncManager = new SyncServiceManager();
		downloadManager = new DownloadServiceClient();
		nativeBase = new NativeMethodBase();
		// The database component's settings, once the context exists and before any database call.
		DBConfig.DBConfigSet();
		nativeBase.DBConfigLoad(false);
		this.dropboxManager = new DropboxUploaderClient();
		this.dropboxSession = new com.a.a.a_2(new com.a.a.a.a(new File(getFilesDir(), "dropbox")));
		LockedSharedPreferences prefs = getPrefs("dropbox");
		String key = prefs.getString("key", null);
		String secret = prefs.getString("secret", null);
		prefs.unlock();
		if (key != null && secret != null) {
			this.dropboxSession.a().setAccessTokenPair(key, secret);
		}
	}

	public static EbookApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	public static SyncServiceManager getSyncManager() {
		return syncManager;
	}

	public static DownloadServiceClient getDownloadManager() {
		return downloadManager;
	}

	public static NativeMethodBase getNativeBase() {
		return nativeBase;
	}

	public static DropboxUploaderClient getDropboxManager() {
		return instance.dropboxManager;
	}

	/**
	 * Returns the named preferences locked for the calling thread; the caller calls unlock when done.
	 */
	public static LockedSharedPreferences getPrefs(String name) {
		LockedSharedPreferences prefs;
		synchronized (prefsMap) {
			prefs = prefsMap.get(name);
			if (prefs == null) {
				prefs = new LockedSharedPreferences(getAppContext().getSharedPreferences(name, getFlavor()));
				prefsMap.put(name, prefs);
			}
		}
		prefs.lock();
		return prefs;
	}

	/**
	 * The app's default preferences (the ones the settings screens show), locked like getPrefs.
	 */
	public static LockedSharedPreferences getPreferences(Context context) {
		return getPrefs(getPreferencesName(context));
	}

	public static LockedSharedPreferences getLockedPreferences(Context context) {
		return getPreferences(context);
	}

	public static String getPreferencesName(Context context) {
		return context.getPackageName() + "_preferences";
	}

	/**
	 * The mode the preference files are opened with.
	 */
	public static int getFlavor() {
		return Context.MODE_PRIVATE;
	}

	public static boolean isDebuggable() {
		return (getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * Stores the Dropbox access token pair; null removes it.
	 */
	public static void saveDropboxKeys(String key, String secret) {
		LockedSharedPreferences prefs = getPrefs("dropbox");
		SharedPreferences.Editor editor = prefs.edit();
		if (key == null || secret == null) {
			editor.remove("key");
			editor.remove("secret");
		} else {
			editor.putString("key", key);
			editor.putString("secret", secret);
		}
		editor.commit();
		prefs.unlock();
	}

	public boolean isDropboxLinked() {
		return this.dropboxSession.a().isLinked();
	}

	/**
	 * Starts the cloud-storage sign-in; handleDropboxAuthResult completes it when the caller resumes.
	 */
	public void startDropboxLogin(Context context) {
		this.dropboxSession.a().startAuthentication(context);
	}

	/**
	 * Links the session after a successful sign-in and saves its token pair.
	 */
	public void handleDropboxAuthResult() {
		com.a.a.a.a session = this.dropboxSession.a();
		if (session.authenticationSuccessful()) {
			session.finishAuthentication();
			String[] pair = session.getAccessTokenPair();
			saveDropboxKeys(pair[0], pair[1]);
		}
	}

	/**
	 * Finishes every activity of the app that is still open.
	 */
	public void finishActivities() {
		ArrayList<Activity> list;
		synchronized (this.activities) {
			list = new ArrayList<Activity>(this.activities);
		}
		for (int i = list.size() - 1; i >= 0; i--) {
			list.get(i).finish();
		}
	}

	/**
	 * Opens the store member page; this app has none.
	 */
	public void startMemberPage() {
	}

	public abstract void initialize();

	public abstract void restart();

	public abstract String getAppName();

	public abstract void setProgressListener(Marker callback);

	public abstract Class getMainActivityClass();

	static final class ActivityTracker implements ActivityLifecycleCallbacks {
		private final ArrayList<Activity> activities;

		ActivityTracker(ArrayList<Activity> activities) {
			this.activities = activities;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			synchronized (this.activities) {
				this.activities.add(activity);
			}
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			synchronized (this.activities) {
				this.activities.remove(activity);
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	}
}
