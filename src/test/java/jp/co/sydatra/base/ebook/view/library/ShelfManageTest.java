package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.BookshelfBackgroundType;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfArray;
import jp.co.sydatra.base.ebook.view.SimpleSpinner;
import jp.co.sydatra.base.ebook.view.library.gesture.LibraryPresenter;
import jp.co.sydatra.base.ebook.view.menulist.MenuItem;
import jp.co.sydatra.base.ebook.view.menulist.MenuListView;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * Bookshelves in the left menu: holding a row enters edit mode, where a tap renames the shelf,
 * a held row dragged over another moves it there, and the row's delete button deletes the shelf,
 * its books moved to another. The shelf settings' backgrounds: a pattern, or a wallpaper picked
 * from the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShelfManageTest {

	private Shelves shelves;

	@After
	public void end() {
		if (shelves != null) {
			shelves.close();
		}
		LibraryStart.end();
	}

	/** The shelf names of the left menu's shelf group. */
	private static List<String> menuNames(LibraryActivity activity) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < activity.leftMenuFragment.adapter.getChildrenCount(0); i++) {
			names.add(((MenuItem) activity.leftMenuFragment.adapter.getChild(0, i)).title);
		}
		return names;
	}

	/** The bookshelf names as the database orders them. */
	private static List<String> storedNames() {
		List<String> names = new ArrayList<String>();
		for (BookShelf shelf : ((BookShelfArray) new NativeMethod4Library().getBookShelfArray(null)).getBookShelfArray()) {
			names.add(shelf.getName());
		}
		return names;
	}

	/** The list row that shows the text. */
	private static View row(MenuListView menu, String text) {
		View row = SmartShelfTest.viewWithText(menu, text);
		while (row.getParent() != menu) {
			row = (View) row.getParent();
		}
		return row;
	}

	private static void touch(MenuListView menu, long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		menu.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger held on the row past the long-press time, moved to the row of the other text, lifted. */
	private static void hold(MenuListView menu, String text, String dropOn) {
		View from = row(menu, text);
		float x = from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
		float y1 = dropOn == null ? y : row(menu, dropOn).getTop() + row(menu, dropOn).getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		touch(menu, down, MotionEvent.ACTION_DOWN, x, y);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		for (int step = 1; step <= 4; step++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
			touch(menu, down, MotionEvent.ACTION_MOVE, x, y + (y1 - y) * step / 4);
		}
		touch(menu, down, MotionEvent.ACTION_UP, x, y1);
		AppHost.settle();
	}

	@Test
	public void bookshelvesAreRenamedReorderedAndDeletedFromTheSideMenu() throws Exception {
		AppHost host = new AppHost("shelf-manage");
		Activity root = LibraryStart.root(host);
		NativeMethod4Library library = new NativeMethod4Library();
		int ledger = LibraryStart.importComic("Ledger");
		int diary = library.registBookShelf(2, "Diary", null);
		library.registBookShelf(3, "Comics", null);
		library.updateBookPosition(new int[]{ledger}, diary, ((ShelfArray) library.getShelfArray(diary, 0, 1, null)).ShelfArray[0].getShelfId(), 1, null);
		String home = storedNames().get(0);
		LibraryActivity activity = LibraryStart.guest(host, root);
		activity.slidingMenu.a();
		AppHost.settle();
		MenuListView menu = activity.leftMenuFragment.menuListView;
		assertEquals(List.of(home, "Diary", "Comics"), menuNames(activity));

		// holding a shelf's row enters edit mode; a tap on a row then renames its shelf
		hold(menu, "Diary", null);
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.library_leftmenu_button).getVisibility());
		SmartShelfTest.clickRow(menu, "Diary");
		AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Diary", ((EditText) name.findViewById(ViewIds.dialog_edittext)).getText().toString());
		((EditText) name.findViewById(ViewIds.dialog_edittext)).setText("Journal");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		assertEquals(List.of(home, "Journal", "Comics"), storedNames());
		assertEquals(List.of(home, "Journal", "Comics"), menuNames(activity));

		// a held row dragged onto the first takes its place
		hold(menu, "Comics", home);
		assertEquals(List.of("Comics", home, "Journal"), storedNames());
		assertTrue(menuNames(activity).toString(), LibraryStart.await(() -> menuNames(activity).equals(List.of("Comics", home, "Journal"))));

		// the delete button of a row: its books go to the shelf chosen
		row(menu, "Journal").findViewById(ViewIds.base_sidemenu_option_delete).performClick();
		AppHost.settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		AlertDialog target = (AlertDialog) ShadowDialog.getLatestDialog();
		SmartShelfTest.clickRow(target.getListView(), home);
		assertEquals(List.of("Comics", home), storedNames());
		assertTrue(menuNames(activity).toString(), LibraryStart.await(() -> menuNames(activity).equals(List.of("Comics", home))));
		BookShelf shelf = ((BookShelfArray) library.getBookShelfArray(null)).getBookShelfArray()[1];
		// the ledger beside the bundled book (preinstalled at the first start)
		assertEquals(2, shelf.getBookCount());
		host.screens.add(activity);
		host.shoot(activity);
	}

	/** The gallery's media store: a picked image's row gives its file path. */
	public static final class Gallery extends ContentProvider {
		static File picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[]{picture.getPath()});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Bottom bar "others", the background spinner, the row of its choice dialog. */
	private void chooseBackground(int position) {
		shelves.library.findViewById(ViewIds.library_bottommenu_others).performClick();
		shelves.pass(600);
		((SimpleSpinner) shelves.library.bottomFragment.popupWindow.findChildView(ViewIds.library_spinner_background)).performClick();
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		Shadows.shadowOf(list).performItemClick(position);
		AppHost.settle();
	}

	/** The shelf's frame as the presenter draws it onto its surface; its bottom-left pixel. */
	private int shelfCorner() throws Exception {
		LibraryPresenter presenter = shelves.shelf().shelfView;
		Bitmap frame = Bitmap.createBitmap(presenter.getView().getWidth(), presenter.getView().getHeight(), Bitmap.Config.ARGB_8888);
		Method draw = LibraryPresenter.class.getDeclaredMethod("drawOnto", LibraryPresenter.class, Canvas.class);
		draw.setAccessible(true);
		draw.invoke(null, presenter, new Canvas(frame));
		return frame.getPixel(1, frame.getHeight() - 2);
	}

	@Test
	public void shelfBackgroundIsAPatternOrAWallpaperPickedFromTheGallery() throws Exception {
		shelves = new Shelves("shelf-background");
		Shelves.importBook("/sdcard/Download/novel.epub", "Soseki");
		shelves.open();
		int id = shelves.shelf().getLibraryState().bookShelf.getBookShelfId();
		NativeMethod4Library library = new NativeMethod4Library();

		// the config's second background is the pattern
		chooseBackground(1);
		assertEquals(BookshelfBackgroundType.BOOKSHELF_BACKGROUND_PATTERN.code, ((BookShelf) library.getBookShelf(id, null)).getBackgroundType());
		Bitmap tile = BitmapFactory.decodeResource(shelves.library.getResources(), DrawableResources.bgtile);
		assertEquals(tile.getPixel(1, 1), shelfCorner());
		// the pattern's top bar takes the colour of the tile's top-left pixel
		assertEquals(tile.getPixel(0, 0), ((ColorDrawable) shelves.library.findViewById(ViewIds.library_topbar).getBackground()).getColor());

		// the third asks the gallery for a picture, which becomes the wallpaper
		Gallery.picture = new File(EbookApplication.getAppContext().getCacheDir(), "beach.png");
		Bitmap beach = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		beach.eraseColor(0xFF2060A0);
		try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
			beach.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Robolectric.setupContentProvider(Gallery.class, "media");
		chooseBackground(2);
		Intent pick = Shadows.shadowOf(shelves.library).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Shadows.shadowOf(shelves.library).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		AppHost.settle();
		BookShelf stored = (BookShelf) library.getBookShelf(id, null);
		assertEquals(BookshelfBackgroundType.BOOKSHELF_BACKGROUND_WALLPAPER.code, stored.getBackgroundType());
		assertTrue(stored.getBackgroundPath(), stored.getBackgroundPath().endsWith("Wallpaper/" + id + "_.png"));
		assertTrue(Arrays.equals(Files.readAllBytes(Gallery.picture.toPath()), Files.readAllBytes(new File(stored.getBackgroundPath()).toPath())));
		assertEquals(0xFF2060A0, shelfCorner());
		shelves.host.shoot(shelves.library);
	}
}
