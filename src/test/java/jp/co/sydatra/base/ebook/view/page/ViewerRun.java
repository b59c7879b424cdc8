package jp.co.sydatra.base.ebook.view.page;

import static jp.co.sydatra.ebook.core.renderer.ComicBooks.cat;
import static jp.co.sydatra.ebook.core.renderer.ComicBooks.ints;
import static jp.co.sydatra.ebook.core.renderer.ComicBooks.png;
import static jp.co.sydatra.ebook.core.renderer.ComicBooks.put;
import static jp.co.sydatra.ebook.core.renderer.ComicBooks.shorts;
import static jp.co.sydatra.ebook.core.renderer.ComicBooks.str;
import static jp.co.sydatra.ebook.core.renderer.ComicBooks.tags;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

import org.robolectric.shadows.ShadowInstrumentation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookArray;
import jp.co.sydatra.base.ebook.util.BookRegistrar;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.ebook.core.renderer.ComicBooks;
import jp.co.sydatra.ebook.md.mediado.AppHost;
import jp.co.sydatra.ebook.md.mediado.R;

/**
 * The way to the viewer: the app starts (launcher, root, Guest, library), a book file is
 * registered in the library as an import does, and the library's own open-book path starts the
 * viewer.
 */
final class ViewerRun {
	final AppHost host;
	final Activity library;
	int bookId;
	private final List<Integer> registered = new ArrayList<Integer>();
	ActivityController<ViewerActivity> viewer;

	ViewerRun(String name) {
		AppHost.coldStart();
		host = new AppHost(name);
		library = host.guestLibrary();
	}

	/**
	 * The app started by another app handing it the book file (a VIEW intent with its file:// URI):
	 * the launcher imports it into the library and goes on to the root screen, where Guest opens
	 * the library.
	 */
	ViewerRun(String name, File book) {
		AppHost.coldStart();
		host = new AppHost(name);
		host.start(AppHost.viewIntent(Uri.fromFile(book).toString()), 1);
		Intent[] next = { host.next };
		AppHost.settleUntil(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		Activity root = host.launch(next[0]);
		// a returning user: the library's first-run tutorial has been seen
		PrefsStore.setBooleanPreference("library_main_tutorial_shown", true);
		root.findViewById(R.id.button_guest).performClick();
		library = host.launch(shadowOf(root).getNextStartedActivity());
		bookId = ((BookAttribute) new NativeMethod4Common()
				.getBookAttributeByFilePath(book.getPath(), null)).getBookId();
		registered.add(bookId);
	}

	/** Writes the test comic (three coloured pages) under the app's files and returns its path. */
	static File writeComic(String name) throws Exception {
		File dir = new File(EbookApplication.getAppContext().getFilesDir(), name);
		dir.mkdirs();
		return ComicBooks.write(dir);
	}

	/**
	 * Writes the test comic with its pages marked as spreads (a large-page book, which the page
	 * view lets the reader trace-zoom through), each page with an anchor file of two panels, built
	 * with the comic writer's own helpers.
	 */
	static File writeSpreadComic(String name) throws Exception {
		File dir = new File(EbookApplication.getAppContext().getFilesDir(), name);
		dir.mkdirs();
		File zip = new File(dir, "spread.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			ByteArrayOutputStream pages = new ByteArrayOutputStream();
			pages.write(shorts(3, 0, 0));
			for (int i = 0; i < 3; i++) {
				pages.write(cat(shorts(0, 0), str("p" + i + ".PGD"), ints(40, 60), str("p" + i + ".ACD"), ints(0, 0x5d)));
				// Its anchor file: two panels, the page's top and bottom halves, as link boxes.
				byte[] panels = shorts(2);
				for (int p = 0; p < 2; p++) {
					byte[] box = cat(shorts(p), ints(0, 30 * p), shorts(0), ints(40, 30), new byte[] { 1, 0 });
					panels = cat(panels, shorts(4), ints(box.length), box);
				}
				put(out, "p" + i + ".ACD", tags("SDCANCH", 3, shorts(0, 0), 2, cat(new byte[8], ints(40, 60, 0, 0), panels)));
				byte[] item = cat(ints(40, 60, 0, 0), new byte[8], str("img" + i + ".png"));
				put(out, "p" + i + ".PGD", tags("SDCPAGE", 1, shorts(1), 2,
						cat(new byte[8], ints(40, 60, 0, 0), shorts(1, 3), ints(item.length), item)));
				put(out, "img" + i + ".png", png(0xff000000 | (0x40 * (i + 1)) << 8));
			}
			put(out, "book.CTD", tags("SDCOMIC", 1, str("001"), 8, str("book.IDT"), 12, str("Spread Comic"), 14, str("Author"),
					6, shorts(1), 7, cat(shorts(0), str("Episode 1"), str("ep1"))));
			put(out, "book.IDT", tags("SDCINDX", 1, shorts(1), 2, shorts(0), 3, pages.toByteArray()));
		}
		return zip;
	}

	/** Registers the file as the library's import does and returns its book id. */
	int register(File file, String title) {
		new BookRegistrar(EbookApplication.getNativeBase()).importBook(file.getPath(), title, null, "Author", null);
		Book[] books = ((BookArray) new NativeMethod4Library()
				.getSearchResultBookArray(title, null)).getBookArray();
		bookId = books[books.length - 1].getBookId();
		registered.add(bookId);
		return bookId;
	}

	/** Opens the book through the library fragment's open-book path; returns the viewer's intent. */
	Intent openFromLibrary(int id) throws Exception {
		Fragment shelf = ((FragmentActivity) library).getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
		BookItem item = new BookItem((Book) new NativeMethod4Library().getBookInformation(id, null));
		Method sync = Class.forName("jp.co.sydatra.base.ebook.view.library.LibraryBaseFragment").getDeclaredMethod("syncBook", BookItem.class);
		sync.setAccessible(true);
		sync.invoke(shelf, item);
		AppHost.settle();
		return shadowOf(library).getNextStartedActivityForResult().intent;
	}

	/**
	 * Starts the viewer as the system would: the activity, then its page view's texture once the
	 * window is laid out; the pages are drawn before this returns.
	 */
	ViewerActivity startViewer(Intent intent) {
		viewer = Robolectric.buildActivity(ViewerActivity.class, intent).setup();
		ViewerActivity activity = viewer.get();
		AppHost.settle();
		TextureView texture = find(activity.getWindow().getDecorView(), TextureView.class);
		if (texture != null) {
			texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0),
					texture.getWidth(), texture.getHeight());
			AppHost.settle();
		}
		host.screens.add(activity);
		host.shoot(activity);
		return activity;
	}

	/** Lets the page view's loading and drawing threads post their results. */
	static void settlePages() {
		AppHost.settle();
	}

	/** Registers the comic, opens it from the library and starts the viewer. */
	ViewerActivity openComic() throws Exception {
		register(writeComic("comic"), "Test Comic");
		return startViewer(openFromLibrary(bookId));
	}

	/**
	 * The device turns: the configuration changes (the viewer handles it itself) and the window,
	 * and with it the page view's texture, takes the new size.
	 */
	void rotate(int width, int height) {
		ViewerActivity activity = viewer.get();
		RuntimeEnvironment.setQualifiers(width > height ? "+land" : "+port");
		viewer.configurationChange(new Configuration(activity.getResources().getConfiguration()));
		TextureView texture = find(activity.getWindow().getDecorView(), TextureView.class);
		texture.getSurfaceTextureListener().onSurfaceTextureSizeChanged(texture.getSurfaceTexture(), width, height);
		settlePages();
	}

	/**
	 * The reader leaves the book: the viewer pauses, stops and is destroyed, and its window's
	 * texture with it (the page view's drawing loop ends).
	 */
	void closeViewer() {
		if (viewer != null) {
			TextureView texture = find(viewer.get().getWindow().getDecorView(), TextureView.class);
			viewer.pause().stop().destroy();
			if (texture != null) {
				texture.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture.getSurfaceTexture());
			}
			AppHost.settle();
			viewer = null;
		}
	}

	/** The app ends: the viewer and then the screens under it are destroyed, as the system does. */
	void close() {
		closeViewer();
		for (int i = host.screens.size() - 1; i >= 0; i--) {
			Activity screen = host.screens.get(i);
			if (!screen.isDestroyed() && !(screen instanceof ViewerActivity)) {
				ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen);
			}
		}
		// The library's database outlives the test in this JVM: the books this test added go.
		for (int id : registered) {
			new NativeMethod4Library().deleteBook(id, false, null);
		}
		AppHost.settle();
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
