package jp.co.sydatra.ebook.md.mediado;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import jp.co.sydatra.base.ebook.hybooksync.BroadcastConfigHolder;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.LoginState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric as the app's host: starts LauncherActivity with the launcher's intent or a VIEW
 * intent, then each activity the app starts, the way the system would, and writes each screen's
 * visible text and a PNG under target/screens.
 */
public final class AppHost {

	/** Activities started so far, in order. */
	public final List<Activity> screens = new ArrayList<Activity>();
	/** The intent of the activity the last screen started and start did not follow, or null. */
	public Intent next;
	private final File dir;

	public AppHost(String name) {
		this.dir = new File("target/screens/" + name);
		this.dir.mkdirs();
		// The device has its external storage mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// and reports its hardware features, as every device does (Robolectric's has none and answers null): a touchscreen.
		FeatureInfo touchscreen = new FeatureInfo();
		touchscreen.name = PackageManager.FEATURE_TOUCHSCREEN;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addSystemAvailableFeature(touchscreen);
	}

	/** The intent the launcher sends. */
	public static Intent launcherIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		return intent;
	}

	/** The intent another app or the browser sends to open a URI. */
	public static Intent viewIntent(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}

	/**
	 * Starts LauncherActivity with the intent and follows the activities it starts, at most
	 * maxSteps of them. Returns the last activity started.
	 */
	public Activity start(Intent intent, int maxSteps) {
		Application app = RuntimeEnvironment.getApplication();
		hostServices(app);
		intent.setClassName(app, "jp.co.sydatra.ebook.md.mediado.view.LauncherActivity");
		Activity last = null;
		for (int step = 0; intent != null && step < maxSteps; step++) {
			last = launch(intent);
			intent = shadowOf(app).getNextStartedActivity();
		}
		this.next = intent;
		return last;
	}

	/**
	 * As the system does for a bound service: creates each service of the manifest and hands its
	 * binder, with its component name, to whoever binds it by its class.
	 */
	public static void hostServices(Application app) {
		try {
			ServiceInfo[] services = app.getPackageManager()
					.getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
			for (ServiceInfo info : services) {
				Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
				Intent intent = new Intent(app, type);
				Service service;
				try {
					service = Robolectric.buildService(type, intent).create().get();
				} catch (LinkageError e) {
					continue; // a native library this host has no stand-in for
				}
				shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
						new ComponentName(app, type), service.onBind(intent));
			}
		} catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the activity an intent names, lets its work settle and writes its screen. */
	public Activity launch(Intent intent) {
		try {
			String name = intent.getComponent().getClassName();
			try {
				// as the system does, an activity-alias of the manifest starts its target activity
				ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
				name = info.targetActivity != null ? info.targetActivity : name;
			} catch (PackageManager.NameNotFoundException e) {
				// not in the manifest: the class itself
			}
			Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			Activity activity = controller.get();
			settle();
			screens.add(activity);
			shoot(activity);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the background work it waits for has posted its results. */
	public static void settle() {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A finger's tap on the middle of the view of that id, where the activity's window shows it;
	 * then the half second of the animations it starts passes.
	 */
	public static void tap(Activity activity, int id) {
		tap(activity, activity.findViewById(id));
	}

	/** A finger's tap on the middle of the view, as {@link #tap(Activity, int)}. */
	public static void tap(Activity activity, View view) {
		if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
			throw new AssertionError("not shown: " + view);
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		View decor = activity.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		settle();
	}

	/** The visible text of the activity's window and of the dialog on top, one line each. */
	public static String visibleText(Activity activity) {
		StringBuilder text = new StringBuilder();
		collect(activity.getWindow().getDecorView(), text);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			text.append("[dialog]\n");
			collect(dialog.getWindow().getDecorView(), text);
		}
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence s = ((TextView) view).getText();
			if (s != null && s.length() > 0) {
				text.append(s).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), text);
			}
		}
	}

	/** Writes NN-Activity.txt and NN-Activity.png (and NN-Activity-dialog.png) for the screen. */
	public void shoot(Activity activity) {
		String base = String.format("%02d-%s", screens.size(), activity.getClass().getSimpleName());
		try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, base + ".txt")), "UTF-8")) {
			out.write(visibleText(activity));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		png(activity.getWindow().getDecorView(), new File(dir, base + ".png"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			png(dialog.getWindow().getDecorView(), new File(dir, base + "-dialog.png"));
		}
	}

	private static void png(View root, File file) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Puts back what a new process starts from, where earlier tests in this JVM left static state:
	 * no login in memory, no RootActivity running, and the store stand-in with its catalogue as loaded and no session.
	 */
	public static void coldStart() {
		LoginState.sessionLoginId = null;
		LoginState.password = null;
		LoginState.loginId = null;
		LoginState.lastPassword = null;
		LoginState.lastLoginId = null;
		StoreServer.reset();
		HyBookApplication.setLoginRequired(false);
	}

	/** Runs the main looper until the condition holds or about 20 s have passed; returns the condition. */
	public static boolean settleUntil(BooleanSupplier condition) {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		return false;
	}

	/**
	 * As a process's end does, lets the tasks still queued on the app's default executor run out
	 * (the sync requests that sign-ins ask for again and again among them), with the main looper
	 * run so that their service connections reach them; its worker stops once idle (at most a
	 * minute). Left running, they would start, bind and unbind the sync service on the next test's
	 * application before its services are hosted, and its connection would be told of no component.
	 */
	public static void awaitDefaultExecutor() {
		BooleanSupplier idle = () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> thread.getName().equals("UI SequentialExecutor"));
		for (int i = 0; i < 3 && !settleUntil(idle); i++) {
			// another 20 s
		}
	}

	/** Starts the app from the launcher, presses Guest on RootActivity and returns the library it opens. */
	public Activity guestLibrary() {
		Activity root = start(launcherIntent(), 2);
		root.findViewById(R.id.button_guest).performClick();
		return launch(shadowOf(root).getNextStartedActivity());
	}

	/**
	 * Signs the member in with the root screen alive, whose receiver has its "login" broadcast's
	 * sync request run: lets that sync run to its completed broadcast, and the request's and the
	 * thumbnail check's threads end. Whether the sign-in succeeded.
	 */
	public static boolean signIn(String loginId, String password) {
		final List<Intent> done = new CopyOnWriteArrayList<Intent>();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getIntExtra("status", 0) == 2 && intent.hasExtra("type")) {
					done.add(intent);
				}
			}
		};
		Application app = RuntimeEnvironment.getApplication();
		app.registerReceiver(receiver, new IntentFilter(
				BroadcastConfigHolder.getConfig().getAction()));
		boolean signedIn = new LoginService().login(loginId, password, true, null);
		settleUntil(() -> !done.isEmpty());
		app.unregisterReceiver(receiver);
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : e.getValue()) {
				if (frame.getClassName().endsWith(".SyncRequestTask") || frame.getClassName().endsWith(".ErrorThumbnailCheckTask")) {
					try {
						e.getKey().join(10000);
					} catch (InterruptedException interrupted) {
						Thread.currentThread().interrupt();
					}
				}
			}
		}
		settle();
		return signedIn;
	}
}
