/*
 * Base for library screens that show a bookshelf's books and shelves and let the user browse,
 * edit, download, open and delete them. A BookShelfManager is bound through bindState and read by
 * almost every method. Its pendingRefresh flag marks book edit mode and its dirty flag marks shelf
 * edit mode; enterEditMode, enterShelfMode and resetMode switch between these and rewire the
 * header buttons. Static helpers take the fragment as a parameter, build popup menus and dialogs,
 * and pass ids to listener classes that call back into it. Downloads, viewer opening and deletion
 * run as tasks on AppExecutors.defaultExecutor, and changes are reported to the optional
 * LibraryListener.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.download.DownloadListener;
import jp.co.sydatra.base.ebook.download.DownloadManager;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookPosition;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppExecutors;
import jp.co.sydatra.base.ebook.util.CacheHolder;
import jp.co.sydatra.base.ebook.util.CoverThumbnails;
import jp.co.sydatra.base.ebook.util.ErrorToaster;
import jp.co.sydatra.base.ebook.util.NetworkUtil;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.ScreenUnits;
import jp.co.sydatra.base.ebook.util.ThumbnailLoader;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.HorizontalAnchorAlign;
import jp.co.sydatra.base.ebook.view.ListPopupPanel;
import jp.co.sydatra.base.ebook.view.VerticalAnchorAlign;
import jp.co.sydatra.base.ebook.view.ViewHelper;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.base.ebook.view.library.gesture.LibraryPresenter;
import jp.co.sydatra.base.ebook.view.library.gesture.PointerView;
import jp.co.sydatra.base.ebook.view.library.gesture.ValueHolder;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * Subclasses supply the layout-specific parts: onStateChanged, refreshList, onBookAction and the
 * edit and shelf callbacks. This class keeps the mode flags, the popups and the shared status
 * bitmaps.
 */
@SuppressLint("RtlHardcoded")
public abstract class LibraryBaseFragment extends Fragment {

	/**
	 * Shared by every instance and rendered once, on the first loadBitmaps call that finds it
	 * null.
	 */
	public static Bitmap defaultBookCover;
	public static boolean listEnabled = true;

	/**
	 * The value is in seconds since the epoch, so it is multiplied by 1000 for Calendar; 86400
	 * becomes 86,400,000 ms. Zero or negative means no date and gives an empty string.
	 */
	public static String formatDate(long value) {
		if(value <= 0L)
			return "";
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(1000L * value);
		return DateFormat.getDateFormat(EbookApplication.getAppContext()).format(cal.getTime());
	}

	/**
	 * Runs only in shelf edit mode, which is when dirty is set. The listener hears of the move
	 * only when migrateShelves reports a change. The selection is still cleared and the view
	 * reloaded whenever the mode is active.
	 */
	static void moveSelectedShelves(LibraryBaseFragment fragment, int shelfIndex, int position) {
		if(fragment.libraryState.dirty) {
			if(ShelfBooks.migrateShelves(fragment.libraryState.getFlaggedShelves(), shelfIndex, position)
					&& fragment.libraryListener != null)
				fragment.libraryListener.onShelfPositionChanged();
			fragment.refreshState();
			fragment.refresh();
		}
	}

	/**
	 * Shows the selected books by their spine (true) or their cover (false).
	 */
	static void setSpineMode(LibraryBaseFragment fragment, boolean spine) {
		// Delegates to setAllChecked, so the flag goes to every book returned by getAllBooks and
		// to the listener's onCheckAll.
		setAllChecked(fragment, spine);
	}

	static void addShelf(LibraryBaseFragment fragment, int index, String name) {
		// The listener is told of the new index only when createShelf returns a shelf; a null
		// result is dropped without a message.
		if(fragment.libraryState.createShelf(name, index) != null && fragment.libraryListener != null)
			fragment.libraryListener.onShelfAdded(index);
	}

	static void showBookEditMenu(LibraryBaseFragment fragment, View anchor) {
		// With nothing selected, a toast is shown and no menu opens.
		int count = fragment.libraryState.countSelectedBooks();
		if(count == 0) {
			Toast.makeText(fragment.getActivity(), StringIds.library_no_book_selection, Toast.LENGTH_SHORT).show();
			return;
		}
		// Move, cover, spine and collect are offered only when the current order can be
		// rearranged. Redownloading the thumbnail and discarding are always offered.
		boolean movable = fragment.libraryState.isReorderable();
		boolean shelfStyle = fragment instanceof LibraryShelfFragment;
		ArrayList<Integer> menuIds = new ArrayList<Integer>();
		if(movable)
			menuIds.add(StringIds.library_edit_book_move);
		if(movable)
			menuIds.add(StringIds.library_edit_book_covermode);
		if(movable)
			menuIds.add(StringIds.library_edit_book_spinemode);
		if(movable)
			menuIds.add(StringIds.library_edit_book_collect);
		menuIds.add(StringIds.library_edit_book_redownload_thumbnail);
		menuIds.add(StringIds.library_edit_book_discard);
		// labels is kept index-for-index with menuIds, so the adapter and click listener can map a
		// clicked row back to its string id.
		ArrayList<String> labels = new ArrayList<String>();
		for(Integer id : menuIds) {
			labels.add(fragment.getString(id.intValue()));
		}
		// Kept in actionMenu so resetMode can dismiss it later.
		fragment.actionMenu = new ListPopupPanel(fragment.getActivity());
		fragment.actionMenu.setListAdapter(new BookOptionsAdapter(fragment, fragment.getActivity(),
				LayoutIds.simple_list_item_1, labels, menuIds, count, shelfStyle));
		fragment.actionMenu.setItemClickListener(new BookOptionsItemClickListener(fragment, menuIds, shelfStyle));
		// The negative y offset of half the anchor height pulls the popup up over the anchor; a 48
		// px anchor gives -24.
		fragment.actionMenu.showAtAnchor(anchor, VerticalAnchorAlign.BELOW, HorizontalAnchorAlign.CENTER, 0,
				-anchor.getHeight() / 2);
	}

	static void updateRating(LibraryBaseFragment fragment, BookItem item, int stars) {
		// Zero or fewer stars does nothing.
		if(stars > 0) {
			// the rating is stored doubled
			int rate = stars * 2;
			item.book.setRate(rate);
			// Written to the local database first with a no-op callback. The view is refreshed
			// before the background task runs.
			BookItem.library.updateEvaluation(item.book.getBookId(), 0, "", rate, NoOpListener.INSTANCE);
			fragment.onEditStateChanged();
			new BookRatingTask(fragment, item, rate).execute(new Void[0]);
		}
	}

	static void setAllChecked(LibraryBaseFragment fragment, boolean checked) {
		// Every item from getAllBooks gets the same back-cover flag, and the listener is told
		// before the items change.
		List<BookItem> items = fragment.libraryState.getAllBooks();
		if(fragment.libraryListener != null)
			fragment.libraryListener.onCheckAll(checked);
		for(BookItem item : items)
			item.setBackCover(checked);
	}

	static boolean deleteSelectedShelves(LibraryBaseFragment fragment) {
		// Outside shelf edit mode, nothing is deleted.
		if(!fragment.libraryState.dirty)
			return false;
		List<ShelfBooks> shelves = fragment.libraryState.getFlaggedShelves();
		BookShelfManager manager = fragment.libraryState;
		int deleted = 0;
		for(int i = 0; i < shelves.size(); i++) {
			ShelfBooks shelfBooks = shelves.get(i);
			// Each flagged shelf is deleted in order. After each success, the shelf is removed
			// from the manager and the rest are renumbered so their indexes stay continuous.
			if(BookShelfManager.library.deleteShelf(shelfBooks.shelf.getShelfId(), null)) {
				manager.shelves.remove(shelfBooks);
				manager.renumberShelves();
			} else {
				// The first failure shows its error code and stops the loop, so later shelves
				// stay. With three flagged shelves and a failure on the second, deleted is 1 and
				// the method still returns true.
				ErrorToaster.showErrorCode(BookShelfManager.library.ErrCode());
				break;
			}
			deleted++;
		}
		// Listeners are notified and the view reloaded only if at least one shelf went.
		if(deleted > 0) {
			if(fragment.libraryListener != null)
				fragment.libraryListener.onShelvesDeleted();
			fragment.refreshState();
			fragment.refresh();
			return true;
		}
		return false;
	}

	/**
	 * Appends a zero-padded 24-hour time to formatDate's output, so 14:05 local time appears as
	 * the date plus " 14:05". Like formatDate, it expects seconds and gives an empty string for
	 * values of zero or less.
	 */
	public static String formatDateTime(long value) {
		if(value <= 0L)
			return "";
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(1000L * value);
		return String.format(Locale.getDefault(),
				"%s %02d:%02d",
				formatDate(value),
				cal.get(Calendar.HOUR_OF_DAY),
				cal.get(Calendar.MINUTE));
	}

	private void showDiscardBooksDialog(List<BookItem> items, DialogCallback callback) {
		// The message is the confirmation text, a blank line, then one title per line.
		StringBuffer buf = new StringBuffer(getString(StringIds.library_delete_confirm));
		buf.append("\n\n");
		for(BookItem item : items) {
			buf.append(item.book.getTitle()).append("\n");
		}
		Bundle args = new Bundle();
		args.putInt("titleId", StringIds.library_edit_book_discard);
		args.putString("message", buf.toString());
		(new LibraryDialogFragment()).showWithType(getFragmentManager(), 2, args, callback);
	}

	static void showInsertShelfDialog(LibraryBaseFragment fragment) {
		// Passes NewShelfDialogListener explicitly, so showAddShelfDialog's
		// FirstShelfCreateListener fallback is not used.
		fragment.showAddShelfDialog(new NewShelfDialogListener(fragment));
	}

	static void showShelfEditMenu(LibraryBaseFragment fragment, View anchor) {
		// Needs at least one flagged shelf; otherwise a toast is shown and nothing opens.
		int count = fragment.libraryState.countFlaggedShelves();
		if(count == 0) {
			Toast.makeText(fragment.getActivity(), StringIds.library_no_shelf_selection, Toast.LENGTH_SHORT).show();
			return;
		}
		// The six shelf actions are always offered in this order. The flagged count is passed to
		// both the adapter and the click handler.
		ArrayList<Integer> menuIds = new ArrayList<Integer>();
		menuIds.add(StringIds.library_edit_shelf_move);
		menuIds.add(StringIds.library_edit_shelf_move_top);
		menuIds.add(StringIds.library_edit_shelf_move_bottom);
		menuIds.add(StringIds.library_edit_shelf_create);
		menuIds.add(StringIds.library_edit_shelf_name);
		menuIds.add(StringIds.library_edit_shelf_discard);
		ArrayList<String> labels = new ArrayList<String>();
		for(Integer id : menuIds) {
			labels.add(fragment.getString(id.intValue()));
		}
		fragment.actionMenu = new ListPopupPanel(fragment.getActivity());
		fragment.actionMenu.setListAdapter(new ShelfNameAdapter(fragment, fragment.getActivity(),
				LayoutIds.simple_list_item_1, labels, menuIds, count));
		fragment.actionMenu.setItemClickListener(new ShelfMenuClickListener(fragment, menuIds, count));
		fragment.actionMenu.showAtAnchor(anchor, VerticalAnchorAlign.BELOW, HorizontalAnchorAlign.CENTER, 0,
				-anchor.getHeight() / 2);
	}

	private static boolean hasDownloadUrl(int bookId) {
		// Reads the book's attribute record from the native store; with no record, the book has no
		// URL.
		NativeMethod4Common controller = new NativeMethod4Common();
		BookAttribute attr = (BookAttribute) controller.getBookAttribute(bookId, null);
		if(attr == null)
			return false;
		// Only the first URL is checked. A prefix of "http" also matches https; the second check
		// accepts the "db:/" prefix. An empty URL array gives false.
		if(attr.getDownloadUrlArray().length > 0 && attr.getDownloadUrlArray()[0].startsWith("http"))
			return true;
		if(attr.getDownloadUrlArray().length > 0 && attr.getDownloadUrlArray()[0].startsWith("db:/"))
			return true;
		return false;
	}

	static void showBookEditDialog(LibraryBaseFragment fragment) {
		// Needs exactly one selected book. Zero or several selected books both show the same
		// no-selection toast.
		if(fragment.libraryState.countSelectedBooks() != 1) {
			Toast.makeText(fragment.getActivity(), StringIds.library_no_book_selection, Toast.LENGTH_SHORT).show();
			return;
		}
		boolean movable = fragment.libraryState.isReorderable();
		boolean shelfStyle = fragment instanceof LibraryShelfFragment;
		// Unlike the popup menu, cover and spine modes appear only for a reorderable shelf-style
		// fragment, and collect is never offered.
		ArrayList<Integer> menuIds = new ArrayList<Integer>();
		if(movable)
			menuIds.add(StringIds.library_edit_book_move);
		if(movable && shelfStyle)
			menuIds.add(StringIds.library_edit_book_covermode);
		if(movable && shelfStyle)
			menuIds.add(StringIds.library_edit_book_spinemode);
		menuIds.add(StringIds.library_edit_book_redownload_thumbnail);
		menuIds.add(StringIds.library_edit_book_discard);
		ArrayList<String> labels = new ArrayList<String>();
		for(Integer id : menuIds) {
			labels.add(fragment.getString(id.intValue()));
		}
		// Dialog type 1004 shows the labels as a list; the listener maps the chosen row back
		// through menuIds.
		Bundle args = new Bundle();
		args.putInt("titleId", StringIds.library_edit_book);
		args.putStringArrayList("stringList", labels);
		(new CommonDialogFragment()).showWithType(fragment.getFragmentManager(), 1004, args,
				new BookOptionsDialogListener(fragment, menuIds, shelfStyle));
	}

	private void toggleDownload(BookItem item) {
		// A book already on the device is ignored.
		if(!item.isAvailableLocally()) {
			boolean cancel;
			// A running or queued download is cancelled, which also shows the cancel toast. Any
			// other state starts a new download task.
			switch(item.downloadStatus) {
			case DL_STATUS_RUNNING:
			case DL_STATUS_WAIT:
				cancel = true;
				break;
			default:
				cancel = false;
				break;
			}
			if(cancel) {
				stopDownload(item, false);
			} else {
				new DownloadTask(this, AppExecutors.defaultExecutor, item).execute(new Void[0]);
			}
		}
	}

	protected final void loadBitmaps(float density) {
		// Rendered once and reused by all instances.
		if(defaultBookCover == null) {
			new CoverThumbnails();
			defaultBookCover = CoverThumbnails.renderCoverTemplate("BOOK", null);
		}
		// Each bitmap is reloaded only when it is missing or its height no longer matches the
		// target. A density of 96 gives a 48 px waiting icon and 24 px obi bands, and the same
		// call twice does no work the second time.
		int smallHeight = Math.round(0.5f * density);
		if(waitingIcon == null || waitingIcon.getHeight() != smallHeight)
			waitingIcon = ThumbnailLoader.loadResourceThumbnail(DrawableResources.status_waiting2, smallHeight);
		int obiHeight = Math.round(0.25f * density);
		if(blueObi == null || blueObi.getHeight() != obiHeight)
			blueObi = ThumbnailLoader.loadResourceThumbnail(DrawableResources.obi_blue, obiHeight);
		if(greenObi == null || greenObi.getHeight() != obiHeight)
			greenObi = ThumbnailLoader.loadResourceThumbnail(DrawableResources.obi_green, obiHeight);
		if(yellowObi == null || yellowObi.getHeight() != obiHeight)
			yellowObi = ThumbnailLoader.loadResourceThumbnail(DrawableResources.obi_yellow, obiHeight);
		if(redObi == null || redObi.getHeight() != obiHeight)
			redObi = ThumbnailLoader.loadResourceThumbnail(DrawableResources.obi_red, obiHeight);
		obiHeight = Math.round(0.25f * density);
		// The checkmarks are a pair: index 0 is off and index 1 is on. Both are reloaded together
		// when the first one's height differs.
		if(checkmarkIcons == null || checkmarkIcons[0].getHeight() != obiHeight) {
			checkmarkIcons = new Bitmap[2];
			checkmarkIcons[0] = ThumbnailLoader.loadResourceThumbnail(DrawableResources.checkmark_off, obiHeight);
			checkmarkIcons[1] = ThumbnailLoader.loadResourceThumbnail(DrawableResources.checkmark_on, obiHeight);
		}
	}

	protected final void showShelfTitle(int mode) {
		// Writes the shelf name into the fragment arguments, so arguments must have been set. The
		// activity must implement LibraryBaseView.
		Bundle args = getArguments();
		args.putString("title", libraryState.bookShelf.getName());
		((LibraryBaseView)getActivity()).setMode(mode);
		// The title icon and click handler are set only in normal mode. A smart shelf takes the
		// smart icon before the default-shelf check is made.
		if(mode == LibraryTabs.NORMAL) {
			TextView title = (TextView)getActivity().findViewById(ViewIds.library_shelf_title);
			if(libraryState.smart) {
				title.setCompoundDrawablesWithIntrinsicBounds(DrawableResources.headbar_smart, 0, 0, 0);
			} else if(libraryState.bookShelf.isDefaultFlag()) {
				title.setCompoundDrawablesWithIntrinsicBounds(DrawableResources.headbar_mainshelf, 0, 0, 0);
			} else {
				title.setCompoundDrawablesWithIntrinsicBounds(DrawableResources.headbar_shelf, 0, 0, 0);
			}
			title.setOnClickListener(new LeftMenuClickListener(this));
		}
	}

	protected final void refreshBookItem(int shelfIndex, int indexInShelf) {
		// updateBookPositions reports whether any position changed. Only then is the view reloaded
		// and the listener told. The selection is cleared in either case.
		if(BookItem.updateBookPositions(libraryState.getMatchingBooks(), shelfIndex, indexInShelf)) {
			refresh();
			if(libraryListener != null)
				libraryListener.onBookPositionChanged();
		}
		refreshState();
	}

	protected final void showDeleteOwnBooksDialog(List<BookItem> items, DialogCallback callback) {
		// Same layout as the discard dialog, but with the own-books confirmation text and
		// CommonDialogFragment type 1001.
		StringBuffer buf = new StringBuffer(getString(StringIds.library_delete_own_confirm));
		buf.append("\n\n");
		for(BookItem item : items) {
			buf.append(item.book.getTitle()).append("\n");
		}
		Bundle args = new Bundle();
		args.putInt("titleId", StringIds.library_edit_book_discard);
		args.putString("message", buf.toString());
		(new CommonDialogFragment()).showWithType(getFragmentManager(), 1001, args, callback);
	}

	public final void onBookUpdated(Book book) {
		// Ignored before a state is bound or once the fragment has no activity.
		if(libraryState == null || getActivity() == null)
			return;
		// Leaves any edit mode and rebuilds the list before reloading the shelf that holds the
		// book.
		resetMode();
		refreshList();
		if(libraryState.sortEnabled) {
			// With sorting on, the native store gives the book's shelf position under the current
			// sort. That index is 1-based: index 2 reads shelves[1], and an index above the shelf
			// count, such as 3 with two shelves, returns without reloading.
			NativeMethod4Library controller = new NativeMethod4Library();
			BookPosition pos = (BookPosition)controller.getSortBookPosition(
					libraryState.bookShelf.getBookShelfId(),
					libraryState.sortSectionType,
					book.getBookId(),
					null);
			int index = pos.getShelfIndex();
			if(Collections.unmodifiableList(libraryState.shelves).size() < index)
				return;
			ShelfBooks shelfBooks = (ShelfBooks) Collections.unmodifiableList(libraryState.shelves).get(index - 1);
			shelfBooks.loadBooks(new ShelfBookRefreshListener(this, shelfBooks, book));
		} else {
			// Without sorting, every shelf whose id equals the book's shelf id reloads its books.
			for(int i = 0; i < Collections.unmodifiableList(libraryState.shelves).size(); i++) {
				ShelfBooks shelfBooks = (ShelfBooks) Collections.unmodifiableList(libraryState.shelves).get(i);
				if(shelfBooks.shelf.getShelfId() == book.getShelfId())
					shelfBooks.loadBooks(new BookMatchListener(this, shelfBooks, book));
			}
		}
	}

	/**
	 * Registered on the primary cache in onAttach and unregistered in onDetach, so events reach
	 * this fragment only while it is attached.
	 */
	private final Object eventListener = new SecretLockedHandler(this);

	/**
	 * Callers pass the listener that onStateChanged receives. When the fragment is already
	 * resumed, the ItemHolder post that onResume would make is sent at once.
	 */
	public final void bindState(BookShelfManager state, ItemActionListener tabbed) {
		libraryState = state;
		onStateChanged(tabbed);
		if(isResumed() && libraryState != null)
			CacheHolder.getPrimaryCache().post(new ItemHolder(libraryState));
	}

	public abstract void onShelfChanged();

	public abstract void onEditStateChanged();

	public abstract void onEditModeChanged();

	protected abstract void refreshList();

	protected final void syncBook(BookItem item) {
		// Goes through executeBookTask with both flags false, so it runs only when the book is on
		// the device.
		executeBookTask(item, false, false);
	}

	/**
	 * Branches are tried in order. A local book is opened, no network shows the network error
	 * dialog, a usable URL or preinstalled copy starts the download, and anything else shows the
	 * unable-to-download dialog.
	 */
	protected final void startDownload(BookItem item, DownloadListener callback) {
		if(item.isAvailableLocally()) {
			executeBookTask(item, false, false);
		} else if(!NetworkUtil.isNetworkAvailable()) {
			Bundle args = new Bundle();
			args.putInt("titleId", StringIds.library_download_start);
			args.putInt("messageId", StringIds.error_network);
			(new CommonDialogFragment())
			.showWithType(getFragmentManager(), 1000, args, null);
		} else if(hasDownloadUrl(item.book.getBookId()) || item.isPreinstalled()) {
			// The callback is registered before the task starts, so it is in place for the task's
			// first updates.
			EbookApplication.getDownloadManager().addListener(callback);
			toggleDownload(item);
		} else {
			Bundle args = new Bundle();
			args.putInt("titleId", StringIds.library_download_start);
			args.putInt("messageId", StringIds.library_download_unable);
			(new CommonDialogFragment())
			.showWithType(getFragmentManager(), 1000, args, null);
		}
	}

	/**
	 * Skips the local-copy and URL checks made by startDownload and only checks the network.
	 * toggleDownload still ignores a book that is already local, but the callback is registered
	 * either way.
	 */
	protected final void startDownloadNoPrompt(BookItem item, DownloadListener callback) {
		if(!NetworkUtil.isNetworkAvailable()) {
			Bundle args = new Bundle();
			args.putInt("titleId", StringIds.library_download_start);
			args.putInt("messageId", StringIds.error_network);
			(new CommonDialogFragment())
			.showWithType(getFragmentManager(), 1000, args, null);
		} else  {
			EbookApplication.getDownloadManager().addListener(callback);
			toggleDownload(item);
		}
	}

	protected final void stopDownload(BookItem item, boolean interrupt) {
		// The task is cancelled by book id. With interrupt, the status becomes STOP without a
		// message; otherwise it becomes CANCEL and a toast is shown.
		EbookApplication.getDownloadManager().cancelTask(item.book.getBookId());
		if(interrupt) {
			item.setDownloadStatus(DownloadStatus.DL_STATUS_STOP);
		} else {
			item.setDownloadStatus(DownloadStatus.DL_STATUS_CANCEL);
			Toast.makeText(getActivity(), StringIds.library_download_cancel_message, Toast.LENGTH_SHORT).show();
		}
	}

	protected final void openBookStore(BookItem item) {
		// Starts the store screen with the book id in the extras.
		Intent i = new Intent(getActivity(), StoreActivity.class);
		i.putExtra("titleId", item.book.getBookId());
		i.putExtra("author", item.book.getBookId());
		startActivity(i);
	}

	protected final void pauseDownload(BookItem item) {
		// Sets the first flag of the viewer task and, like syncBook, runs only for a local book.
		executeBookTask(item, true, false);
	}

	protected final void executeBookTask(BookItem item, boolean disableSettings, boolean erase) {
		// erase skips the local check, so deleteBook works on any book, while opening needs a
		// local copy.
		if(erase || item.isAvailableLocally())
			new ViewerOpenTask(this, AppExecutors.defaultExecutor, item, disableSettings, erase).execute(new Void[0]);
	}

	protected final void showRenameShelfDialog(ShelfBooks shelfBooks) {
		// Type 1003 is a text-input dialog prefilled with the current name, limited to 16
		// characters.
		Bundle args = new Bundle();
		args.putInt("titleId", StringIds.library_edit_shelf_name);
		args.putInt("messageId", StringIds.library_shelfname_message);
		args.putString("text", shelfBooks.shelf.getName());
		args.putInt("hint", StringIds.library_shelfname_message);
		args.putInt("maxLength", 16);
		(new CommonDialogFragment()).showWithType(getFragmentManager(), 1003, args,
				new RenameShelfDialogListener(this, shelfBooks));
	}

	public final void showAddShelfDialog(DialogCallback callback) {
		Bundle args = new Bundle();
		args.putInt("titleId", StringIds.library_add_shelf);
		args.putInt("messageId", StringIds.library_shelfname_message);
		args.putInt("textId", StringIds.library_new_title_shelf);
		args.putInt("hintId", StringIds.library_shelfname_message);
		args.putInt("maxLength", 16);
		// A null callback falls back to FirstShelfCreateListener. The default name is passed as a
		// resource id, not a string.
		DialogCallback dialogCallback = callback == null ? new FirstShelfCreateListener(this) : callback;
		(new CommonDialogFragment()).showWithType(getFragmentManager(), 1003, args, dialogCallback);
	}

	protected final void deleteBook(BookItem item) {
		executeBookTask(item, false, true);
	}

	public final void refresh() {
		// The mode is reset only when sorting is enabled; other modes survive a refresh.
		if(libraryState != null && libraryState.sortEnabled)
			resetMode();
		onStateChanged(new LibraryLoadListener(this));
	}

	protected final PointerView createBookDetailView(ValueHolder holder, BookItem item) {
		// Opening the detail view clears any book selection. The item is stored as the popup's tag
		// for later handlers.
		libraryState.clearSelection();
		PointerView popup = new PointerView();
		popup.tag = item;
		View root = View.inflate(getActivity(), LayoutIds.library_book_detail, null);
		root.setClickable(true);
		popup.setView(root);
		TextView txtTitle = (TextView)root.findViewById(ViewIds.library_detail_txt_title);
		txtTitle.setText(item.book.getTitle());
		TextView txtAuthor = (TextView)root.findViewById(ViewIds.library_detail_txt_author);
		txtAuthor.setText(item.book.getAuthor());
		TextView txtPublisher = (TextView)root.findViewById(ViewIds.library_detail_txt_publisher);
		txtPublisher.setText(item.book.getPublisher());
		// Each limit line appears only when the config shows limits and the value is above zero.
		// Values are seconds and are formatted with formatDateTime.
		if(AppConfig.showLimits) {
			if(item.book.getReadingLimit() > 0L) {
				TextView txtLimit = (TextView)root.findViewById(ViewIds.library_detail_txt_readlimit);
				txtLimit.setVisibility(View.VISIBLE);
				txtLimit.setText(getString(StringIds.library_reading_limit_message,
						formatDateTime(item.book.getReadingLimit())));
			}
			if(item.book.getRedownloadLimit() > 0L) {
				TextView txtLimit = (TextView)root.findViewById(ViewIds.library_detail_txt_redownloadlimit);
				txtLimit.setVisibility(View.VISIBLE);
				txtLimit.setText(getString(StringIds.library_redownload_limit_message,
						formatDateTime(item.book.getRedownloadLimit())));
			}
		}
		TextView btnMain = (TextView)root.findViewById(ViewIds.library_detail_btn_main);
		// This label is a fallback; the status switch below overwrites it for the statuses it
		// handles.
		if(item.book.isNewArrival())
			btnMain.setText(StringIds.library_read_first);
		else
			btnMain.setText(StringIds.library_read_continue);
		View btnFirstPage = root.findViewById(ViewIds.library_detail_btn_read_first);
		View btnNextPage = root.findViewById(ViewIds.library_detail_btn_check_next);
		TextView txtRating = (TextView)root.findViewById(ViewIds.library_detail_btn_rating);
		View btnOverflow = root.findViewById(ViewIds.library_detail_btn_overflow);
		btnMain.setClickable(true);
		btnFirstPage.setClickable(true);
		btnNextPage.setFocusableInTouchMode(false);
		btnOverflow.setClickable(true);
		txtRating.setClickable(true);
		// Error, stopped, cancelled and paused books get the download action. A preinstalled book
		// is relabelled as reinstall, and a book with no usable URL shows the imported note and
		// hides the button.
		switch(item.downloadStatus) {
		case DL_STATUS_ERROR:
		case DL_STATUS_STOP:
		case DL_STATUS_CANCEL:
		case DL_STATUS_PAUSE:
			btnMain.setCompoundDrawablesWithIntrinsicBounds(0, DrawableResources.download, 0, 0);
			btnMain.setText(StringIds.library_download_start);
			btnMain.setOnClickListener(new BookItemRatingClickListener(this, item, holder));
			if(item.isPreinstalled())
				btnMain.setText(StringIds.library_reinstall);
			else if(!hasDownloadUrl(item.book.getBookId())) {
				root.findViewById(ViewIds.library_detail_txt_imported).setVisibility(View.VISIBLE);
				btnMain.setVisibility(View.GONE);
			}
			btnFirstPage.setVisibility(View.GONE);
			break;
		case DL_STATUS_RUNNING:
		case DL_STATUS_WAIT:
			// While a download is running or queued, a readable book can already be opened;
			// otherwise the button cancels the download.
			if(item.isReadable()) {
				btnMain.setOnClickListener(new BookItemDeleteClickListener(this, item));
				if(item.book.isNewArrival()) {
					btnMain.setText(StringIds.library_read_first);
					btnFirstPage.setVisibility(View.GONE);
				} else {
					btnMain.setText(StringIds.library_read_continue);
					btnFirstPage.setOnClickListener(new BookItemSettingsClickListener(this, item));
				}
			} else {
				btnMain.setCompoundDrawablesWithIntrinsicBounds(0, DrawableResources.download_stop, 0, 0);
				btnMain.setText(StringIds.library_download_cancel);
				btnMain.setOnClickListener(new BookItemRemoveClickListener(this, item));
				btnFirstPage.setVisibility(View.GONE);
			}
			break;
		// A completed book opens. The read-from-start button is hidden for a new arrival, since
		// reading already starts at the beginning.
		case DL_STATUS_COMPLETED:
			btnMain.setOnClickListener(new BookItemOpenClickListener(this, item));
			if(item.book.isNewArrival()) {
				btnMain.setText(StringIds.library_read_first);
				btnFirstPage.setVisibility(View.GONE);
			} else {
				btnMain.setText(StringIds.library_read_continue);
				btnFirstPage.setOnClickListener(new BookItemMenuClickListener(this, item));
			}
			break;
		default:
			break;
		}
		long fileSize = item.book.getFileSize();
		// the size is only shown when it is known or can be read from the downloaded file
		boolean showSize = true;
		// An unknown size is filled in only for a completed book whose file exists. The length is
		// written back to the native store and to the book so the file is not measured again.
		if(fileSize == 0L) {
			if(DownloadStatus.fromCode(item.book.getDownloadStatus()) != DownloadStatus.DL_STATUS_COMPLETED) {
				showSize = false;
			} else {
				NativeMethod4Common controller = new NativeMethod4Common();
				BookAttribute attr = (BookAttribute) controller.getBookAttribute(item.book.getBookId(), null);
				if(attr == null) {
					showSize = false;
				} else {
					File file = new File(attr.getPath());
					if(file.exists()) {
						controller.updateFileSize(
								attr.getAttributeId(),
								file.length(),
								true,
								null);
						item.book.setFileSize(file.length());
						fileSize = item.book.getFileSize();
					} else {
						showSize = false;
					}
				}
			}
		}
		if(showSize) {
			// Sizes use 1024 steps and keep 0, 1 or 2 decimals for values of at least 100, at
			// least 10, or below 10, rounded half-up. 153,600 bytes becomes "150KB", and 1,500,000
			// bytes is 1464.8 KB, then 1.43 MB, shown as "1.43MB".
			float kb = fileSize / 1024f;
			if(kb < 1024f) {
				BigDecimal val = new BigDecimal(kb);
				if(kb >= 100f) {
					val = val.setScale(0, BigDecimal.ROUND_HALF_UP);
				} else if(kb >= 10f) {
					val = val.setScale(1, BigDecimal.ROUND_HALF_UP);
				} else {
					val = val.setScale(2, BigDecimal.ROUND_HALF_UP);
				}
				// The size is added on a new line under any existing label, or becomes the whole
				// label when the button has no text.
				if(btnMain.getText() == null || btnMain.getText().length() == 0) {
					btnMain.setText(val + "KB");
				} else {
					btnMain.setText(btnMain.getText() + "\n" + val + "KB");
				}
			} else {
				float mb = kb / 1024f;
				if(mb < 1024f) {
					BigDecimal val = new BigDecimal(mb);
					if(mb >= 100f) {
						val = val.setScale(0, BigDecimal.ROUND_HALF_UP);
					} else if(mb >= 10f) {
						val = val.setScale(1, BigDecimal.ROUND_HALF_UP);
					} else {
						val = val.setScale(2, BigDecimal.ROUND_HALF_UP);
					}
					if(btnMain.getText() == null || btnMain.getText().length() == 0) {
						btnMain.setText(val + "MB");
					} else {
						btnMain.setText(btnMain.getText() + "\n" + val + "MB");
					}
				} else {
					// Anything of 1024 MB or more is shown in GB, with no larger unit.
					float gb = mb / 1024f;
					BigDecimal val = new BigDecimal(gb);
					if(gb >= 100f) {
						val = val.setScale(0, BigDecimal.ROUND_HALF_UP);
					} else if(gb >= 10f) {
						val = val.setScale(1, BigDecimal.ROUND_HALF_UP);
					} else {
						val = val.setScale(2, BigDecimal.ROUND_HALF_UP);
					}
					if(btnMain.getText() == null || btnMain.getText().length() == 0) {
						btnMain.setText(val + "GB");
					} else {
						btnMain.setText(btnMain.getText() + "\n" + val + "GB");
					}
				}
			}
		}
		// The next-page button stays only when the config enables read checks and the book is
		// purchased; otherwise it is removed from the layout.
		if(AppConfig.showReadCheck && item.isPurchased())
			btnNextPage.findViewById(ViewIds.library_detail_btn_check_next).setOnClickListener(new ItemOpenClickListener(this, item));
		else
			btnNextPage.setVisibility(View.GONE);
		txtRating.setVisibility(AppConfig.showRatingButton ? View.VISIBLE : View.GONE);
		int rate = item.book.getRate();
		// Only a positive even stored rate is shown, halved: 6 shows "3", while 0 or 5 shows
		// nothing.
		if(rate > 0 && rate % 2 == 0)
			txtRating.setText(String.valueOf(rate / 2));
		else
			txtRating.setText("");
		txtRating.setOnClickListener(new RatingDialogClickListener(this, item));
		btnOverflow.setOnClickListener(new ForceRefreshClickListener(this, item));
		// INVISIBLE keeps the button's space, so the layout does not shift.
		if(AppConfig.hideOverflowButton)
			btnOverflow.setVisibility(View.INVISIBLE);
		popup.setView(root);
		return popup;
	}

	public final boolean exitEditMode() {
		boolean dirty;
		// Returns true when book or shelf edit mode was active, after leaving it. Otherwise the
		// state is untouched.
		if(libraryState.pendingRefresh || libraryState.dirty) {
			resetMode();
			dirty = true;
		} else
			dirty = false;
		return dirty;
	}

	public BookShelfManager getLibraryState() {
		return libraryState;
	}

	protected abstract void onBookAction(ShelfBooks shelf, BookItem item);

	protected final void refreshState() {
		// Does nothing before a state is bound. Otherwise it clears the selection, updates the
		// edit button and asks the listener to refresh.
		if(libraryState != null) {
			libraryState.clearSelection();
			updateEditButton();
			if(libraryListener != null)
				libraryListener.onRefreshRequested();
		}
	}

	protected final DownloadListener createDownloadCallback(ValueHolder holder, BookItem item) {
		// The same object is attached to the item and returned, so callers can pass it to
		// startDownload.
		DownloadProgressListener callback = new DownloadProgressListener(this, item, holder);
		item.setDownloadListener(callback);
		return callback;
	}

	protected final void deleteSelected() {
		List<BookItem> allBooks = libraryState.getAllBooks();
		List<BookItem> ordered = new ArrayList<BookItem>();
		// Per shelf, the selected local books come before the selected internal ones, which sets
		// the order of titles in the discard dialog.
		for(int i = 0; i < libraryState.shelves.size(); i++) {
			ShelfBooks shelfBooks = (ShelfBooks) libraryState.shelves.get(i);
			ordered.addAll(shelfBooks.getSelectedLocal());
			ordered.addAll(shelfBooks.getSelectedInternal());
		}
		List<BookItem> unordered = libraryState.getAllBookItems();
		// When getAllBooks returns nothing, a toast is shown and no dialog opens.
		if(allBooks.size() == 0) {
			Toast.makeText(getActivity(), StringIds.library_no_book_selection, Toast.LENGTH_SHORT).show();
			return;
		}
		// The discard dialog takes priority and its callback gets all three lists. The own-books
		// dialog is used only when the ordered list is empty.
		if(ordered.size() > 0) {
			DeleteBooksConfirmListener callback = new DeleteBooksConfirmListener(this, ordered, unordered, allBooks);
			showDiscardBooksDialog(ordered, callback);
		} else if(unordered.size() > 0) {
			DeleteBookResultListener callback = new DeleteBookResultListener(this, unordered);
			showDeleteOwnBooksDialog(unordered, callback);
		}
	}

	protected final void enterEditMode() {
		// Refused while either mode is active, so resetMode must run before switching from shelf
		// mode to book mode.
		if(libraryState == null || libraryState.pendingRefresh || libraryState.dirty)
			return;
		// pendingRefresh marks book edit mode, and dirty stays false so the two modes stay
		// exclusive.
		libraryState.pendingRefresh = true;
		libraryState.dirty = false;
		libraryState.clearSelection();
		showShelfTitle(LibraryTabs.EDIT);
		View header = getActivity().findViewById(ViewIds.library_topbar);
		// All four header buttons are rewired for book editing; resetMode does not restore them.
		header.findViewById(ViewIds.button_done).setOnClickListener(new CloseClickListener(this));
		header.findViewById(ViewIds.button_edit).setOnClickListener(new LibraryViewClickListener(this));
		header.findViewById(ViewIds.button_add).setOnClickListener(new ResetSelectionClickListener(this));
		header.findViewById(ViewIds.button_discard).setOnClickListener(new MenuClickListener(this));
		// The sync restart is skipped when the activity is in selection mode.
		if(!((LibraryBaseView)getActivity()).isSelectionMode())
			EbookApplication.getSyncManager().restart();
		if(libraryListener != null)
			libraryListener.onEditModeEntered();
	}

	protected final void enterShelfMode() {
		if(libraryState == null || libraryState.pendingRefresh || libraryState.dirty)
			return;
		// dirty marks shelf edit mode, and clearing pendingRefresh keeps it exclusive of book
		// editing.
		libraryState.pendingRefresh = false;
		libraryState.dirty = true;
		libraryState.clearSelection();
		showShelfTitle(LibraryTabs.SHELF);
		View header = getActivity().findViewById(ViewIds.library_topbar);
		header.findViewById(ViewIds.button_done).setOnClickListener(new CloseClickListener(this));
		header.findViewById(ViewIds.button_edit).setOnClickListener(new SortClickListener(this));
		header.findViewById(ViewIds.button_add).setOnClickListener(new ClearSelectionClickListener(this));
		header.findViewById(ViewIds.button_discard).setOnClickListener(new DeleteShelfClickListener(this));
		// Unlike book edit mode, sync is always restarted here.
		EbookApplication.getSyncManager().restart();
		if(libraryListener != null)
			libraryListener.onShelfModeEntered();
	}

	protected final void resetMode() {
		if(libraryState != null) {
			libraryState.pendingRefresh = false;
			libraryState.dirty = false;
			// Clears both mode flags and the selection, restores the normal title and closes any
			// open popup menu.
			libraryState.clearSelection();
			showShelfTitle(LibraryTabs.NORMAL);
			if(actionMenu != null) {
				actionMenu.dismiss();
				actionMenu = null;
			}
			if(libraryListener != null)
				libraryListener.onModeReset();
		}
	}

	protected final void updateEditButton() {
		if(getActivity() == null)
			return;
		ImageView btnEdit = (ImageView) getActivity().findViewById(ViewIds.button_edit);
		if(btnEdit == null)
			return;
		// The button is highlighted in book mode with selected books, or in shelf mode with
		// flagged shelves.
		boolean edit = libraryState.pendingRefresh && libraryState.countSelectedBooks() > 0
				|| libraryState.dirty && libraryState.countFlaggedShelves() > 0;
		if(edit) {
			// The animation runs only when the state actually flips, so repeated calls in the same
			// state do nothing.
			if(!btnEdit.isSelected()) {
				ViewHelper.setSelectedState(btnEdit, true);
				Animation anim = AnimationUtils.loadAnimation(getActivity(), AnimRes.scale_in_over);
				btnEdit.startAnimation(anim);
			}
		} else {
			if(btnEdit.isSelected()) {
				ViewHelper.setSelectedState(btnEdit, false);
				Animation anim = AnimationUtils.loadAnimation(getActivity(), AnimRes.scale_in_over);
				btnEdit.startAnimation(anim);
			}
		}
	}

	protected final void rethumbnailBooks() {
		List<Integer> original = new ArrayList<Integer>();
		ArrayList<BookItem> owned = new ArrayList<BookItem>();
		ArrayList<BookItem> preinstalled = new ArrayList<BookItem>();
		// Books are split three ways: owned local books, preinstalled books, and the rest, which
		// are listed by id. An owned book with no local copy that is not preinstalled falls into
		// the last group.
		for(BookItem item : (List<BookItem>) libraryState.getAllBooks()) {
			if(item.isOwned() && item.isAvailableLocally())
				owned.add(item);
			else if(item.isPreinstalled())
				preinstalled.add(item);
			else
				original.add(item.book.getBookId());
		}
		// Each task starts only when its group is non-empty, but the thumbnail fetch is started
		// even for an empty id list.
		if(owned.size() > 0)
			new BookFileDeleteTask(this, AppExecutors.defaultExecutor, owned).execute(new Void[0]);
		if(preinstalled.size() > 0)
			new LocalBooksDeleteTask(this, AppExecutors.defaultExecutor, preinstalled).execute(new Void[0]);
		new DownloadManager().startThumbnailFetch(original);
		Toast.makeText(getActivity(), StringIds.library_download_rethumbnail, Toast.LENGTH_SHORT).show();
		// Runs after the tasks start, so the popup that triggered this is closed.
		resetMode();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both sizes depend on the screen, so they are read here rather than in field
		// initializers.
		coverWidth = 0.6f * ScreenUnits.getDensity();
		density = ScreenUnits.getScaledFontDensity();
		if(libraryState != null) {
			showShelfTitle(LibraryTabs.NORMAL);
			// The last shelf id and smart flag are saved so the same shelf can be found again
			// later.
			PrefsStore.setIntPreference("library_last_bookshelf_id", libraryState.bookShelf.getBookShelfId());
			PrefsStore.setBooleanPreference("library_last_bookshelf_smart", libraryState.smart);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		CacheHolder.getPrimaryCache().register(eventListener);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		CacheHolder.getPrimaryCache().unregister(eventListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen always ends any edit mode and closes the popup.
		resetMode();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Announces the bound state each time the fragment resumes; bindState does the same when
		// it is called while resumed.
		if(libraryState != null)
			CacheHolder.getPrimaryCache().post(new ItemHolder(libraryState));
	}

	public abstract void onStateChanged(ItemActionListener tabbed);

	/**
	 * Loaded and resized by loadBitmaps from the density passed in; null until it runs.
	 */
	protected Bitmap waitingIcon, blueObi, greenObi, yellowObi, redObi;

	protected Bitmap[] checkmarkIcons;

	/**
	 * Optional; every use in this class checks for null first.
	 */
	protected LibraryListener libraryListener = null;

	/**
	 * Null until bindState is called; several methods return early while it is null.
	 */
	protected BookShelfManager libraryState = null;

	protected LibraryPresenter shelfView = null;

	/**
	 * The popup menu currently open, if any, so resetMode can dismiss it.
	 */
	protected ListPopupPanel actionMenu = null;

	/**
	 * Both hold 1.0 until onActivityCreated sets them from the screen metrics.
	 */
	protected float coverWidth = 1.0f, density = 1.0f;
}
