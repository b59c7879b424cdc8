package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.util.BookRegistrar;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.ebook.md.mediado.AppHost;
import jp.co.sydatra.ebook.md.mediado.HyBookApplication;
import jp.co.sydatra.ebook.md.mediado.R;

/** The library as the user reaches it: launcher, root, Guest; and the books the tests shelve. */
final class LibraryStart {
	private LibraryStart() {
	}

	/** Starts the app from the launcher and returns the root screen (the database is open). */
	static Activity root(AppHost host) {
		// A new process: the database component opens this install's file (the stand-in's
		// connection is a static that would still be on the last test's file).
		EbookApplication.getNativeBase().nativeMethodINIT(false);
		Activity root = host.start(AppHost.launcherIntent(), 2);
		// a returning user: the library's first-run tutorial has been seen
		PrefsStore.setBooleanPreference("library_main_tutorial_shown", true);
		return root;
	}

	/**
	 * The process ends: RootActivity's alive flag (a static set in its onCreate, cleared in its
	 * onDestroy) goes with it, so the next test's launcher starts as in a new process.
	 */
	static void end() {
		HyBookApplication.setLoginRequired(false);
		// So do the signed-in member and the open database file.
		LoginState.clearLogin();
		PrefsStore.clearLoginCredentials();
		// The app's background tasks would end with it too; here they are waited out.
		AppHost.awaitDefaultExecutor();
		EbookApplication.getNativeBase().nativeMethodFINL(false);
	}

	/** Guest on the root screen: the library opens. */
	static LibraryActivity guest(AppHost host, Activity root) {
		root.findViewById(R.id.button_guest).performClick();
		return (LibraryActivity) host.launch(shadowOf(root).getNextStartedActivity());
	}

	/**
	 * A member signs in (the store stand-in fresh, the net layer set up) on the root screen, and the
	 * sync the sign-in asks for brings the bought books; Guest is pressed and the cloud bookshelf
	 * opened from the left menu's cloud group. The fragment shown.
	 */
	static CloudBookshelfFragment signedInCloudShelf(AppHost host) {
		StoreServer.reset();
		new NetUtility().initialize();
		Activity root = root(host);
		assertTrue(AppHost.signIn("reader@example.com", "secret1"));
		LibraryActivity activity = guest(host, root);
		activity.slidingMenu.a();
		AppHost.settle();
		SmartShelfTest.clickRow(activity.leftMenuFragment.menuListView, activity.getString(StringIds.library_menu_cloud_bookshelf));
		return (CloudBookshelfFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
	}

	/** A comic zip of one PNG page under the app's files, imported as the user's own book; its book id. */
	static int importComic(String name) throws IOException {
		return importComic(name, 0);
	}

	/** As importComic(name); with side > 0 the page is side x side pixels of noise (a PNG of 4 * side * side bytes or so). */
	static int importComic(String name, int side) throws IOException {
		File file = new File(EbookApplication.getAppContext().getFilesDir(), name + ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			out.putNextEntry(new ZipEntry("001.png"));
			Bitmap page = Bitmap.createBitmap(side > 0 ? side : 20, side > 0 ? side : 30, Bitmap.Config.ARGB_8888);
			Random noise = new Random(side);
			for (int i = 0; i < side * side; i++) {
				page.setPixel(i % side, i / side, noise.nextInt());
			}
			page.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.closeEntry();
		}
		new BookRegistrar(EbookApplication.getNativeBase()).importBook(file.getPath(), name, null, "Author of " + name, null);
		return ((BookAttribute) new NativeMethod4Common().getBookAttributeByFilePath(file.getPath(), null)).getBookId();
	}

	/** Lets the app's background work post its results until the condition holds (at most 10 s). */
	static boolean await(BooleanSupplier condition) {
		for (int i = 0; i < 8 && !condition.getAsBoolean(); i++) {
			AppHost.settle();
		}
		return condition.getAsBoolean();
	}

	/** A finger drag across the activity's window, from (x0, y) to (x1, y) in steps. */
	static void drag(Activity activity, float x0, float x1, float y) {
		View decor = activity.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y, 0));
		for (int i = 1; i <= 10; i++) {
			float x = x0 + (x1 - x0) * i / 10;
			decor.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x1, y, 0));
		AppHost.settle();
	}

	/** A tap at (x, y) of the activity's window. */
	static void tap(Activity activity, float x, float y) {
		View decor = activity.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppHost.settle();
	}
}
