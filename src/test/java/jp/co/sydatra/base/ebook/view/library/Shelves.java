package jp.co.sydatra.base.ebook.view.library;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.net.LoopbackHost;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.library.SyncService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.util.BookRegistrar;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.library.drawing.ViewLayer;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.base.ebook.view.library.gesture.PointerView;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.ebook.md.mediado.AppHost;
import jp.co.sydatra.ebook.md.mediado.HyBookApplication;
import jp.co.sydatra.ebook.md.mediado.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The library as the user reaches it: the app started from the launcher, books registered as an
 * import registers them, Guest pressed; then touches on the shelf's surface.
 */
public final class Shelves {
	final AppHost host;
	ActivityController<LibraryActivity> controller;
	LibraryActivity library;
	/** The loopback host that stands for the store and download hosts, once a book is bought. */
	LoopbackHost downloads;
	private String storeHost, downloadHost;
	private long downTime;

	Shelves(String name) {
		this(name, false);
	}

	/** A new guest's library; the bundled book stays on the shelf when {@code bundled} is set. */
	Shelves(String name, boolean bundled) {
		// a new process: the native database library has no database open yet
		new NativeMethodBase().nativeMethodTARMINATE(false);
		host = new AppHost(name);
		host.start(AppHost.launcherIntent(), 2);
		// the shelf holds only the books each test shelves (the tests place and count them): the
		// bundled book the first start installed (BookRegistrar2, LauncherRootTest) is deleted, as
		// the user may
		if (!bundled) {
			new NativeMethod4Library().deleteBook(
					new NativeMethod4Common().getBookIdByProductId("PREIN0001", null), false, null);
		}
		// the first-run tutorial has been seen; no shelf was shown before, at no zoom (the app keeps
		// its preferences in a static cache, which outlives a test)
		PrefsStore.setBooleanPreference("library_main_tutorial_shown", true);
		PrefsStore.setIntPreference("library_last_bookshelf_id", 0);
		PrefsStore.setBooleanPreference("library_last_bookshelf_smart", false);
		PrefsStore.setFloatPreference("library_display_scale_biaxial", 1.0f);
		PrefsStore.setBooleanPreference("library_use_old_control", false);
	}

	/** The shelves of a library already shown (its app started by the caller). */
	private Shelves(LibraryActivity library) {
		host = null;
		this.library = library;
	}

	/**
	 * The reader opens the book from its detail: the library's shelf surfaces become available, a
	 * tap on the book's cover shows its detail, whose main button is pressed; the intent it starts.
	 */
	public static Intent readFromDetail(LibraryActivity library, int bookId) {
		Shelves shelves = new Shelves(library);
		surfaces(library.getWindow().getDecorView());
		AppHost.settle();
		BookItem book = shelves.item(bookId);
		shelves.tap(book.height + book.positionX / 2, book.width + book.positionY / 2);
		shelves.clickDetail(ViewIds.library_detail_btn_main);
		return shadowOf(library).getNextStartedActivity();
	}

	/** Registers a book file as the import from storage does. */
	static void importBook(String path, String author) {
		new BookRegistrar(EbookApplication.getNativeBase()).importBook(path, null, null, author, null);
	}

	/**
	 * A member signs in with the store and download hosts pointed at a loopback host serving the
	 * folder (the store stand-in fresh), and the sync the sign-in asks for brings the bought books;
	 * the detail of the member's bought "quiet" book, from the store's sync list.
	 */
	ProgramDetail boughtBook(File hostFolder) throws IOException {
		StoreServer.reset();
		downloads = LoopbackHost.start(hostFolder, 0);
		storeHost = NetConfig.host;
		downloadHost = NetConfig.downloadHost;
		NetConfig.host = NetConfig.downloadHost = downloads.hostPort();
		new NetUtility().initialize();
		AppHost.signIn("reader@example.com", "secret1");
		return (ProgramDetail) new SyncService().getSyncBookList(10, true, 1, 0, true, "quiet", false, null).getProgramArray().get(0);
	}

	/** The item of the book on the first shelf. */
	BookItem item(int bookId) {
		for (Object item : ((ShelfBooks) shelf().getLibraryState().shelves.get(0)).books) {
			if (((BookItem) item).book.getBookId() == bookId) {
				return (BookItem) item;
			}
		}
		throw new AssertionError("not on the first shelf: " + bookId);
	}

	/** Presses Guest on the root screen and creates the library it starts, not yet resumed. */
	LibraryActivity create() {
		host.screens.get(host.screens.size() - 1).findViewById(R.id.button_guest).performClick();
		Intent intent = shadowOf(host.screens.get(host.screens.size() - 1)).getNextStartedActivity();
		controller = Robolectric.buildActivity(LibraryActivity.class, intent).create().start().postCreate(null);
		library = controller.get();
		return library;
	}

	/** Shows the library: resumed and visible, its shelf surface available as the compositor makes it. */
	LibraryActivity open() {
		if (controller == null) {
			create();
		}
		controller.resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		surfaces(library.getWindow().getDecorView());
		AppHost.settle();
		return library;
	}

	/**
	 * Leaves the library (paused, stopped, destroyed) and ends the app's process: RootActivity's
	 * running flag, a static of the app, starts clear for the next test.
	 */
	void close() {
		if (controller != null) {
			controller.pause().stop().destroy();
			AppHost.settle();
		}
		HyBookApplication.setLoginRequired(false);
		if (downloads != null) {
			// the hosts and the signed-in member go with the process
			downloads.stop();
			NetConfig.host = storeHost;
			NetConfig.downloadHost = downloadHost;
			LoginState.clearLogin();
			PrefsStore.clearLoginCredentials();
		}
	}

	/** As the window compositor does: each shown TextureView's surface becomes available at its size. */
	static void surfaces(View v) {
		if (v instanceof TextureView && v.isShown() && !((TextureView) v).isAvailable()) {
			TextureView t = (TextureView) v;
			t.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), t.getWidth(), t.getHeight());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				surfaces(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	Fragment main() {
		return library.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
	}

	LibraryBaseFragment shelf() {
		return (LibraryBaseFragment) main();
	}

	View surface() {
		return shelf().shelfView.getView();
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
		surface().dispatchTouchEvent(e);
		e.recycle();
	}

	void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Two fingers at (cx -+ d, cy); ACTION_POINTER_DOWN/UP carry the second finger's index. */
	void touch2(int action, float cx, float cy, float d) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? cx - d : cx + d;
			coords[i].y = cy;
			coords[i].pressure = 1f;
		}
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
		surface().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Two fingers put down around (cx, cy), spread from distance 2*from to 2*to, lifted. */
	void pinch(float cx, float cy, float from, float to) {
		touch(MotionEvent.ACTION_DOWN, cx - from, cy);
		pass(20);
		touch2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, from);
		for (int step = 1; step <= 5; step++) {
			pass(20);
			touch2(MotionEvent.ACTION_MOVE, cx, cy, from + (to - from) * step / 5);
		}
		pass(20);
		touch2(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, to);
		pass(20);
		touch(MotionEvent.ACTION_UP, cx - to, cy);
		AppHost.settle();
	}

	/** A finger held down past the long-press time, moved in steps to (x1, y1), lifted. */
	void longPressDrag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		pass(700);
		for (int step = 1; step <= 8; step++) {
			pass(30);
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 8, y0 + (y1 - y0) * step / 8);
		}
		pass(30);
		touch(MotionEvent.ACTION_UP, x1, y1);
		pass(400);
		AppHost.settle();
	}

	/** A finger moved quickly from (x0, y0) to (x1, y1) and lifted. */
	void swipe(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		for (int step = 1; step <= 6; step++) {
			pass(16);
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 6, y0 + (y1 - y0) * step / 6);
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
		pass(1000);
		AppHost.settle();
	}

	/** A tap, then the double-tap timeout passes. */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		pass(50);
		touch(MotionEvent.ACTION_UP, x, y);
		pass(400);
		AppHost.settle();
	}

	/** Two taps in quick succession, then the double-tap timeout passes. */
	void doubleTap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		pass(50);
		touch(MotionEvent.ACTION_UP, x, y);
		pass(100);
		touch(MotionEvent.ACTION_DOWN, x, y);
		pass(50);
		touch(MotionEvent.ACTION_UP, x, y);
		pass(400);
		AppHost.settle();
	}

	/**
	 * The middle of the book's cover on the shelf's surface, in any of the three views (the covers
	 * of the rows and pages laid out now); null when none shows it.
	 */
	float[] coverCentre(int bookId) {
		AnimatedCover onRow = cover(bookId);
		if (onRow != null) {
			// a 2-axis row: a cover's image spans (0, 0)-(width, height) of its layer, which keeps no bounds
			return onRow.node.convertPointTo(new float[] {onRow.width / 2, onRow.height / 2}, onRow.node.getRootLayer());
		}
		final float[][] found = new float[1][];
		shelf().shelfView.visitSlots(cell -> {
			SlotVisitor cover = slot -> {
				PageView page = slot.getView();
				if (page.getValue() instanceof BookItem && ((BookItem) page.getValue()).book.getBookId() == bookId) {
					float[] b = page.getElement().getBounds(new float[4]);
					found[0] = page.getElement().convertPointTo(new float[] {b[0] + b[2] / 2, b[1] + b[3] / 2}, page.getElement().getRootLayer());
				}
				return found[0] != null;
			};
			if (cell.getView() instanceof PageSlider) {
				((PageSlider) cell.getView()).visitSlots(cover);
			} else if (cell.getView() instanceof PageLayout) {
				((PageLayout) cell.getView()).visitPages(cover);
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The cover of the book as a 2-axis shelf's row shows it, or null. */
	AnimatedCover cover(int bookId) {
		AnimatedCover[] found = new AnimatedCover[1];
		shelf().shelfView.visitSlots(cell -> {
			if (cell.getView() instanceof CurlView) {
				((CurlView) cell.getView()).pageStack.forEachSlot(slot -> {
					if (((BookItem) ((AnimatedCover) slot.getView()).tag).book.getBookId() == bookId) {
						found[0] = (AnimatedCover) slot.getView();
					}
					return found[0] != null;
				});
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The layer of the open book detail panel that shows its view. */
	ViewLayer detailLayer() {
		try {
			Field transform = PointerView.class.getDeclaredField("transform");
			transform.setAccessible(true);
			return (ViewLayer) transform.get(shelf().shelfView.host);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Where the open book detail panel's pointer points, across the shelf's surface. */
	float detailPointerX() {
		try {
			Field path = PointerView.class.getDeclaredField("path");
			path.setAccessible(true);
			RectF bounds = new RectF();
			((Path) path.get(shelf().shelfView.host)).computeBounds(bounds, true);
			return bounds.centerX();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The view shown in the open book detail panel. */
	View detail() {
		return detailLayer().view;
	}

	/**
	 * Clicks a view of the open book detail panel. (The panel is drawn into the shelf's surface;
	 * PointerView hands it the touches that fall on it, which needs the drawn frames this host
	 * does not make.)
	 */
	void clickDetail(int id) {
		detail().findViewById(id).performClick();
		pass(100);
		AppHost.settle();
	}
}
