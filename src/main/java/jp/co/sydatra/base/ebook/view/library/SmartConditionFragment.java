/*
 * Edits the search conditions of a smart bookshelf, either a new one or the one held in
 * smartShelf. Chosen values build up in detailCondition, and selectedTypes records which condition
 * types are active and in what order. refreshConditionViews turns that state into rows in the
 * layout. It also asks the native library for a preview count, using the SmartSearchCondition that
 * buildSearchCondition assembles. Static package-level helpers take the fragment as a parameter to
 * open dialogs and to add or remove values. The instance is retained, so this state outlives
 * activity recreation; onActivityCreated must run before any refresh because it fills in missing
 * fields and wires the buttons.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.LibraryConditionLimits;
import jp.co.sydatra.base.ebook.MiscRes;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.SmartSearchType;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AuthorArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Genre;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.GenreArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PublisherArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchConditionDetail;
import jp.co.sydatra.base.ebook.util.CacheHolder;
import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.util.HtmlEscaper;
import jp.co.sydatra.base.ebook.util.ScreenUnits;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.FlipAnimation;
import jp.co.sydatra.base.ebook.view.ViewHelper;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

public final class SmartConditionFragment extends Fragment {
	
	/**
	 * Creates the fragment with an empty argument bundle and retained-instance mode; use this
	 * rather than the constructor, because onActivityCreated writes into getArguments() and would
	 * fail on a null bundle.
	 */
	static public SmartConditionFragment newInstance()
	{
		SmartConditionFragment fragment = new SmartConditionFragment();
		
		Bundle args = new Bundle();
        fragment.setArguments(args);
		// Retaining the instance keeps detailCondition, selectedTypes and orMode across
		// configuration changes; onActivityCreated only creates these fields when they are still
		// null.
		fragment.setRetainInstance(true);
        
		return fragment;
	}
	
	/**
	 * Holds the value of every condition type: string arrays for list types such as title or
	 * author, and numbers or a flag for the date, count and other scalar types. Only the types
	 * listed in selectedTypes are shown, but the whole object is handed to the search condition.
	 */
	SmartSearchConditionDetail detailCondition;
	
	/**
	 * Reused by buildSearchCondition on every call, so each caller gets the same object with its
	 * AND and OR slots overwritten.
	 */
	SmartSearchCondition searchCondition;
	
	/**
	 * Chooses which slot of searchCondition receives detailCondition, and which section heading
	 * refreshConditionViews draws; false means AND.
	 */
	boolean orMode = false;

	/**
	 * Boxed Integer type codes, each present at most once; insertion order is the order in which
	 * refreshConditionViews lists the conditions.
	 */
	ArrayList selectedTypes;

	/**
	 * Rebuilt from scratch on every refreshConditionViews call; one LibraryItem per displayed row,
	 * so a list type with two entries contributes two items.
	 */
	final ArrayList conditionItems = new ArrayList();
	
	@Override
	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Registered for the whole attached lifetime; onDetach unregisters, so the two calls must
		// stay paired.
		CacheHolder.getPrimaryCache().register(this);
	}
	
	@Override
	public final void onDetach()
	{
		super.onDetach();
		CacheHolder.getPrimaryCache().unregister(this);
	}
	
	@Override
	public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// Open and close transitions use the flip animation in both directions; every other
		// transit falls back to the default handling.
		if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE
				|| transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
			return new FlipAnimation(enter);
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout attributes from XML are not applied
        // as layout params, and the container argument is not used.
        View root = View.inflate(getActivity(), LayoutIds.library_smart_condition, null);
		return root;
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The title string stored in the arguments depends on whether an existing shelf is being
		// edited (smartShelf set) or a new one is being added.
		if (smartShelf == null) {
			getArguments().putString("title", getString(StringIds.library_title_smart_add));
		} else {
			getArguments().putString("title", getString(StringIds.library_title_smart_edit));
		}
		
        // Posted on every activity creation, so the bottom menu can reflect this tab before
        // dismissPopup() is called.
        CacheHolder.getPrimaryCache().post(new IntValueHolder(LibraryTabs.SMART_CONDITION));
        
        // If the bottom frame currently holds the menu fragment, its popup is closed; any other
        // fragment there is left alone.
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(ViewIds.library_frame_bottom);
        if (fragment instanceof BottomMenuFragment)
        	((BottomMenuFragment) fragment).dismissPopup();
		
		// Only missing fields are created, so values kept by the retained instance survive
		// activity recreation.
		if (searchCondition == null) {
			searchCondition = new SmartSearchCondition();
		}
		if (detailCondition == null) {
			detailCondition = new SmartSearchConditionDetail();
		}
		if (selectedTypes == null) {
			selectedTypes = new ArrayList();
		}

		TextView title = (TextView) getView().findViewById(ViewIds.library_smart_title);
		title.setBackgroundResource(DrawableResources.button_white);
		if (smartShelf != null)
			title.setText(smartShelf.bookShelf.getName());
		else
			title.setText(StringIds.library_new_title_smartbookshelf);
		// Tapping the title opens renaming, with the TextView passed along so the listener can
		// update it.
		title.setOnClickListener(new RenameClickListener(this, title));
		
		Activity a = getActivity();
		// The cancel and done buttons are looked up through the Activity, not this fragment's
		// view, so they live in the activity layout; their listeners are re-attached on each
		// activity creation.
		a.findViewById(ViewIds.library_smart_btn_cancel).setOnClickListener(new SearchOpenClickListener(this));
		a.findViewById(ViewIds.library_smart_btn_done).setOnClickListener(new SearchRunClickListener(this, title));
		
		// Draws the rows for whatever state survived or was just created, and also sets the done
		// button's selected state.
		refreshConditionViews();
	}
	
	/**
	 * Stores one value for a type code and marks that type as selected. List types append through
	 * addToArray, which skips duplicates; scalar types overwrite the previous value. The string is
	 * parsed to fit the setter, so a non-numeric or null value for a numeric type throws
	 * NumberFormatException.
	 */
	private void applyCondition(String value, int type) {
		switch(SmartSearchType.fromCode(type)) {
			case SMART_SEARCH_AUTHOR:
				detailCondition.setAuthor(addToArray(detailCondition.getAuthor(), value));
				break;
			case SMART_SEARCH_DOWNLOAD:
				// Whole values for the date types without a suffix or with an A suffix are parsed
				// as long; the day, week, month, year and count values are parsed as int.
				detailCondition.setDownload(Long.parseLong(value));
				break;
			case SMART_SEARCH_DOWNLOADA:
				detailCondition.setDownloadA(Long.parseLong(value));
				break;
			case SMART_SEARCH_DOWNLOADD:
				detailCondition.setDownloadD(Integer.parseInt(value));
				break;
			case SMART_SEARCH_DOWNLOADM:
				detailCondition.setDownloadM(Integer.parseInt(value));
				break;
			case SMART_SEARCH_DOWNLOADW:
				detailCondition.setDownloadW(Integer.parseInt(value));
				break;
			case SMART_SEARCH_DOWNLOADY:
				detailCondition.setDownloadY(Integer.parseInt(value));
				break;
			case SMART_SEARCH_DOWNLOADED:
				// Boolean.parseBoolean returns true only for "true" in any letter case; any other
				// text, including null, gives false.
				detailCondition.setDownloaded(Boolean.parseBoolean(value));
				break;
			case SMART_SEARCH_GENRE:
				detailCondition.setGenre(addToArray(detailCondition.getGenre(), value));
				break;
			case SMART_SEARCH_PUBLISHER:
				detailCondition.setPublisher(addToArray(detailCondition.getPublisher(), value));
				break;
			case SMART_SEARCH_PURCHASE:
				detailCondition.setPurchase(Long.parseLong(value));
				break;
			case SMART_SEARCH_PURCHASEA:
				detailCondition.setPurchaseA(Long.parseLong(value));
				break;
			case SMART_SEARCH_PURCHASED:
				detailCondition.setPurchaseD(Integer.parseInt(value));
				break;
			case SMART_SEARCH_PURCHASEM:
				detailCondition.setPurchaseM(Integer.parseInt(value));
				break;
			case SMART_SEARCH_PURCHASEW:
				detailCondition.setPurchaseW(Integer.parseInt(value));
				break;
			case SMART_SEARCH_PURCHASEY:
				detailCondition.setPurchaseY(Integer.parseInt(value));
				break;
			case SMART_SEARCH_RATING:
				detailCondition.setRating(Integer.parseInt(value));
				break;
			case SMART_SEARCH_READING:
				detailCondition.setReading(Long.parseLong(value));
				break;
			case SMART_SEARCH_READINGA:
				detailCondition.setReadingA(Long.parseLong(value));
				break;
			case SMART_SEARCH_READINGD:
				detailCondition.setReadingD(Integer.parseInt(value));
				break;
			case SMART_SEARCH_READINGM:
				detailCondition.setReadingM(Integer.parseInt(value));
				break;
			case SMART_SEARCH_READINGW:
				detailCondition.setReadingW(Integer.parseInt(value));
				break;
			case SMART_SEARCH_READINGY:
				detailCondition.setReadingY(Integer.parseInt(value));
				break;
			case SMART_SEARCH_READINGN:
				detailCondition.setReadingN(Integer.parseInt(value));
				break;
			case SMART_SEARCH_SHELF:
				detailCondition.setShelf(addToArray(detailCondition.getShelf(), value));
				break;
			case SMART_SEARCH_TAG:
				detailCondition.setTag(addToArray(detailCondition.getTag(), value));
				break;
			case SMART_SEARCH_TITLE:
				detailCondition.setTitle(addToArray(detailCondition.getTitle(), value));
				break;
			case SMART_SEARCH_TYPE:
				detailCondition.setType(Integer.parseInt(value));
				break;
			case SMART_SEARCH_ALL:
				// Selecting ALL swaps in a fresh detail object, discarding every stored value;
				// selectedTypes keeps whatever types were already in it.
				detailCondition = null;
				detailCondition = new SmartSearchConditionDetail();
				break;
			default:
				break;
		}

		// The int is autoboxed, so contains compares by value; a type already present keeps its
		// original position.
		if (!selectedTypes.contains(type))
			selectedTypes.add(type);
	}
	
	/**
	 * Applies the type with a null value and then redraws. The ALL case and unmatched types ignore
	 * the value, while the numeric cases would reject null.
	 */
	static void applyAndRefresh(SmartConditionFragment fragment, int type) {
		fragment.applyCondition(null, type);
		fragment.refreshConditionViews();
	}
	
	/**
	 * Removes one value for a type. For the six list types, the type stays selected while its
	 * array still has entries; for every other type, the type is deselected unconditionally and
	 * its stored scalar value is left in detailCondition.
	 */
	static void removeCondition(SmartConditionFragment fragment, String value, int type) {
		// the type stays selected while its list still has entries
		boolean removeType = true;
		SmartSearchConditionDetail detail;
		switch (SmartSearchType.fromCode(type)) {
			case SMART_SEARCH_AUTHOR:
				detail = fragment.detailCondition;
				// For example, authors ["A","B"] with value "A" leave ["B"], so AUTHOR stays
				// selected; removing "B" next leaves an empty array and AUTHOR is dropped.
				detail.setAuthor(removeFromArray(detail.getAuthor(), value));
				if (fragment.detailCondition.getAuthor().length != 0)
					removeType = false;
				break;
			case SMART_SEARCH_GENRE:
				detail = fragment.detailCondition;
				detail.setGenre(removeFromArray(detail.getGenre(), value));
				if (fragment.detailCondition.getGenre().length != 0)
					removeType = false;
				break;
			case SMART_SEARCH_PUBLISHER:
				detail = fragment.detailCondition;
				detail.setPublisher(removeFromArray(detail.getPublisher(), value));
				if (fragment.detailCondition.getPublisher().length != 0)
					removeType = false;
				break;
			case SMART_SEARCH_SHELF:
				detail = fragment.detailCondition;
				detail.setShelf(removeFromArray(detail.getShelf(), value));
				if (fragment.detailCondition.getShelf().length != 0)
					removeType = false;
				break;
			case SMART_SEARCH_TAG:
				detail = fragment.detailCondition;
				detail.setTag(removeFromArray(detail.getTag(), value));
				if (fragment.detailCondition.getTag().length != 0)
					removeType = false;
				break;
			case SMART_SEARCH_TITLE:
				detail = fragment.detailCondition;
				detail.setTitle(removeFromArray(detail.getTitle(), value));
				if (fragment.detailCondition.getTitle().length != 0)
					removeType = false;
				break;
			default:
				break;
		}
		// Boxing is required here: remove(int) would remove by index, whereas remove(Integer)
		// removes the matching type code.
		if (removeType)
			fragment.selectedTypes.remove(Integer.valueOf(type));
	}
	
	/**
	 * Opens the value-entry dialog suited to a type code. text is the current value when changing
	 * an existing condition, or null when adding one. Date, number and year pickers get it
	 * pre-filled, and callback receives the dialog's result.
	 */
	static void showConditionInputDialog(SmartConditionFragment fragment, String title, int type, String text,
			DialogCallback callback) {
		// ALL carries no value, so instead of an input dialog the user gets a message, with a
		// callback that ignores the answer.
		if (type == SmartSearchType.SMART_SEARCH_ALL.code) {
			Bundle args = new Bundle();
			args.putInt("messageId", StringIds.library_condition_all_cannot_change);
			new CommonDialogFragment().showWithType(fragment.getFragmentManager(), 1000, args,
					new IgnoreDialogCallback(fragment));
		} else if (type == SmartSearchType.SMART_SEARCH_READINGN.code) {
			// An unread condition has no value to edit, so the reading sub-mode chooser is shown
			// instead, letting the user switch to another reading mode.
			fragment.showOptionsDialog(title, SmartSearchType.SMART_SEARCH_READING.code, callback);
		} else {
			Bundle args = new Bundle();
			args.putString("title", title);
			args.putInt("detailType", type);
			if (text != null) {
				args.putString("text", text);
			}
			// Set in every branch of the switch below before the dialog is shown; each kind of
			// condition uses its own dialog type.
			int dialogType;
			switch (SmartSearchType.fromCode(type)) {
			case SMART_SEARCH_AUTHOR: {
				args.putInt("messageId", StringIds.library_condition_message_include);
				// The native library supplies the existing author names, which the dialog receives
				// as stringList; if it returns null, the list is simply omitted. Genre, publisher
				// and shelf follow the same pattern.
				AuthorArray authorArray = (AuthorArray) new NativeMethod4Library().getAuthorArray(null);
				if (authorArray != null) {
					ArrayList<String> names = new ArrayList<String>();
					for (Author author : authorArray.getAuthorArray()) {
						names.add(author.getName());
					}
					args.putStringArrayList("stringList", names);
				}
				dialogType = 7;
				break;
			}
			case SMART_SEARCH_DOWNLOADA:
			case SMART_SEARCH_PURCHASEA:
			case SMART_SEARCH_READINGA:
				// The three after-date types share one date dialog; without a current value, no
				// year, month or day is set.
				dialogType = 3;
				args.putInt("messageId", StringIds.library_condition_message_after_date);
				if (text != null) {
					// the value is held in seconds
					long seconds = Long.parseLong(text);
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(seconds * 1000L);
					args.putInt("year", calendar.get(Calendar.YEAR));
					args.putInt("month", calendar.get(Calendar.MONTH));
					args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
				}
				break;
			case SMART_SEARCH_DOWNLOADD:
			case SMART_SEARCH_PURCHASED:
			case SMART_SEARCH_READINGD:
				// Day, week and month counts share the number dialog, with a minimum of 1 and a
				// maximum taken from an integer resource; the suffix string is formatted with an
				// empty argument.
				args.putInt("maxValue",
						fragment.getResources().getInteger(LibraryConditionLimits.library_condition_days_max));
				args.putInt("minValue", 1);
				if (text != null) {
					args.putInt("value", Integer.parseInt(text));
				}
				args.putString("suffix", fragment.getString(StringIds.library_condition_suffix_day, ""));
				args.putInt("messageId", StringIds.library_condition_message_within_days);
				dialogType = 5;
				break;
			case SMART_SEARCH_DOWNLOADM:
			case SMART_SEARCH_PURCHASEM:
			case SMART_SEARCH_READINGM:
				args.putInt("maxValue",
						fragment.getResources().getInteger(LibraryConditionLimits.library_condition_months_max));
				args.putInt("minValue", 1);
				if (text != null) {
					args.putInt("value", Integer.parseInt(text));
				}
				args.putString("suffix", fragment.getString(StringIds.library_condition_suffix_month, ""));
				args.putInt("messageId", StringIds.library_condition_message_within_months);
				dialogType = 5;
				break;
			case SMART_SEARCH_DOWNLOADW:
			case SMART_SEARCH_PURCHASEW:
			case SMART_SEARCH_READINGW:
				args.putInt("maxValue",
						fragment.getResources().getInteger(LibraryConditionLimits.library_condition_weeks_max));
				args.putInt("minValue", 1);
				if (text != null) {
					args.putInt("value", Integer.parseInt(text));
				}
				args.putString("suffix", fragment.getString(StringIds.library_condition_suffix_week, ""));
				args.putInt("messageId", StringIds.library_condition_message_within_weeks);
				dialogType = 5;
				break;
			case SMART_SEARCH_DOWNLOADY:
			case SMART_SEARCH_PURCHASEY:
			case SMART_SEARCH_READINGY: {
				// Years run from a resource-defined minimum up to the current year; when nothing
				// is set yet, the picker starts at the current year.
				int currentYear = Calendar.getInstance().get(Calendar.YEAR);
				args.putInt("maxValue", currentYear);
				args.putInt("minValue",
						fragment.getResources().getInteger(LibraryConditionLimits.library_condition_year_min));
				if (text != null) {
					args.putInt("value", Integer.parseInt(text));
				} else {
					args.putInt("value", currentYear);
				}
				args.putString("suffix", fragment.getString(StringIds.library_condition_suffix_year, ""));
				args.putInt("messageId", StringIds.library_condition_message_is_year);
				dialogType = 5;
				break;
			}
			case SMART_SEARCH_GENRE: {
				args.putInt("messageId", StringIds.library_condition_message_include);
				GenreArray genreArray = (GenreArray) new NativeMethod4Library().getGenreArray(null);
				if (genreArray != null) {
					ArrayList<String> names = new ArrayList<String>();
					for (Genre genre : genreArray.GenreArray) {
						names.add(genre.getName());
					}
					args.putStringArrayList("stringList", names);
				}
				dialogType = 7;
				break;
			}
			case SMART_SEARCH_PUBLISHER: {
				args.putInt("messageId", StringIds.library_condition_message_include);
				PublisherArray publisherArray = (PublisherArray) new NativeMethod4Library().getPublisherArray(null);
				if (publisherArray != null) {
					ArrayList<String> names = new ArrayList<String>();
					for (Publisher publisher : publisherArray.PublisherArray) {
						names.add(publisher.getName());
					}
					args.putStringArrayList("stringList", names);
				}
				dialogType = 7;
				break;
			}
			case SMART_SEARCH_SHELF: {
				args.putInt("messageId", StringIds.library_condition_message_include);
				BookShelfArray bookShelfArray = (BookShelfArray) new NativeMethod4Library().getBookShelfArray(null);
				if (bookShelfArray != null) {
					ArrayList<String> names = new ArrayList<String>();
					for (BookShelf shelf : bookShelfArray.getBookShelfArray()) {
						names.add(shelf.getName());
					}
					args.putStringArrayList("stringList", names);
				}
				dialogType = 7;
				break;
			}
			default:
				// Any type without its own case, such as title or tag, uses this generic dialog
				// type with the "includes" message.
				dialogType = 1003;
				args.putInt("messageId", StringIds.library_condition_message_include);
				break;
			}
			new LibraryDialogFragment().showWithType(fragment.getFragmentManager(), dialogType, args, callback);
		}
	}
	
	/**
	 * Shows a two-entry menu for a condition row. Change is entry 0 and delete is entry 1, and
	 * whatever reads the chosen position depends on that order.
	 */
	static void showEditMenuDialog(SmartConditionFragment fragment, String title, DialogCallback callback) {
		String[] menu = { fragment.getString(StringIds.library_condition_change),
				fragment.getString(StringIds.library_condition_delete) };
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putStringArray("stringArray", menu);
		new CommonDialogFragment().showWithType(fragment.getFragmentManager(), 1004, args, callback);
	}
	
	/**
	 * A non-null item makes showAddConditionDialog build the menu in change mode, where the item's
	 * own group stays on offer.
	 */
	static void showChangeConditionDialog(SmartConditionFragment fragment, LibraryItem item, DialogCallback callback) {
		fragment.showAddConditionDialog(item, callback);
	}
	
	/**
	 * A null item means a new condition; when ALL is already selected, that leads to a message
	 * instead of a menu.
	 */
	static void showNewConditionDialog(SmartConditionFragment fragment, DialogCallback callback) {
		fragment.showAddConditionDialog(null, callback);
	}
	
	/**
	 * Builds the menu of condition kinds from the library_conditions resource array and shows it
	 * in the resource's order. labels and items stay parallel, so menu position i maps to the type
	 * code items[i], which ConditionDialogListener receives along with the caller's callback.
	 */
	private void showAddConditionDialog(LibraryItem currentItem, DialogCallback callback) {
		// While ALL is selected, adding is refused, but changing an existing row still opens the
		// menu.
		if (selectedTypes.contains(SmartSearchType.SMART_SEARCH_ALL.code) && currentItem == null) {
			Bundle args = new Bundle();
			args.putInt("messageId", StringIds.library_condition_all_exsist);
			new CommonDialogFragment().showWithType(getFragmentManager(), 1000,
					args, new IgnoreDialogClickCallback(this));
		} else {
			// Each entry of the typed array is a string resource id; LibraryCondition.fromResId
			// maps it to a condition kind, and the same id supplies the label.
			TypedArray values = getResources().obtainTypedArray(MiscRes.library_conditions);
			
			// Raw lists: labels holds Strings and items holds boxed type codes.
			final ArrayList labels = new ArrayList();
			final ArrayList items = new ArrayList();

			for (int i = 0; i < values.length(); i++) {
				int value = values.getResourceId(i, 0);
				LibraryCondition condition = LibraryCondition.fromResId(value);
				switch (condition) {
				// Because && binds tighter than ||, the test reads (editing a reading row) OR (no
				// reading sub-type selected). This keeps at most one reading condition, while
				// letting the row being changed switch to another reading mode. The purchase and
				// download groups below follow the same rule.
				case READING:
					// 変更の場合以外(null）で、該当の条件が追加されている場合以外でリスト追加
					if (currentItem != null
							&& ((SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_READINGA)
							|| (SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_READINGD)
							|| (SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_READINGM)
							|| (SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_READINGW)
							|| (SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_READINGY)
							|| (SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_READING)
							|| (SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_READINGN))
							|| !selectedTypes.contains(SmartSearchType.SMART_SEARCH_READING.code)
							&& !selectedTypes.contains(SmartSearchType.SMART_SEARCH_READINGA.code)
							&& !selectedTypes.contains(SmartSearchType.SMART_SEARCH_READINGD.code)
							&& !selectedTypes.contains(SmartSearchType.SMART_SEARCH_READINGW.code)
							&& !selectedTypes.contains(SmartSearchType.SMART_SEARCH_READINGM.code)
							&& !selectedTypes.contains(SmartSearchType.SMART_SEARCH_READINGY.code)
							&& !selectedTypes.contains(SmartSearchType.SMART_SEARCH_READINGN.code)) {
						labels.add(getString(value));
						// The group is offered under its base code; the specific sub-type is
						// picked later in showOptionsDialog.
						items.add(SmartSearchType.SMART_SEARCH_READING.code);
					}
					break;
				case PURCHASED:
					if (currentItem != null
							&& ((SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_PURCHASEA)
							|| (SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_PURCHASED)
							|| (SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_PURCHASEM)
							|| (SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_PURCHASEW)
							|| (SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_PURCHASEY)
							|| (SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_PURCHASE))
							|| !selectedTypes.contains(SmartSearchType.SMART_SEARCH_PURCHASE.code)
							&& !selectedTypes.contains(SmartSearchType.SMART_SEARCH_PURCHASEA.code)
							&& !selectedTypes.contains(SmartSearchType.SMART_SEARCH_PURCHASED.code)
							&& !selectedTypes.contains(SmartSearchType.SMART_SEARCH_PURCHASEW.code)
							&& !selectedTypes.contains(SmartSearchType.SMART_SEARCH_PURCHASEM.code)
							&& !selectedTypes.contains(SmartSearchType.SMART_SEARCH_PURCHASEY.code)) {
						labels.add(getString(value));
						items.add(SmartSearchType.SMART_SEARCH_PURCHASE.code);
					}
					break;
				case DOWNLOAD:
					if (currentItem != null
							&& ((SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_DOWNLOADA)
							|| (SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_DOWNLOADD)
							|| (SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_DOWNLOADM)
							|| (SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_DOWNLOADW)
							|| (SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_DOWNLOADY)
							|| (SmartSearchType.fromCode(currentItem.key)).equals(SmartSearchType.SMART_SEARCH_DOWNLOAD))
							|| !selectedTypes.contains(SmartSearchType.SMART_SEARCH_DOWNLOAD.code)
							&& !selectedTypes.contains(SmartSearchType.SMART_SEARCH_DOWNLOADA.code)
							&& !selectedTypes.contains(SmartSearchType.SMART_SEARCH_DOWNLOADD.code)
							&& !selectedTypes.contains(SmartSearchType.SMART_SEARCH_DOWNLOADW.code)
							&& !selectedTypes.contains(SmartSearchType.SMART_SEARCH_DOWNLOADM.code)
							&& !selectedTypes.contains(SmartSearchType.SMART_SEARCH_DOWNLOADY.code)) {
						labels.add(getString(value));
						items.add(SmartSearchType.SMART_SEARCH_DOWNLOAD.code);
					}
					break;
				// Every kind in this group is offered whenever it appears in the resource array,
				// since these take several values or none. Kinds handled by no case of the outer
				// switch are left out of the menu.
				case TITLE:
				case AUTHOR:
				case PUBLISHER:
				case BOOKSHELF:
				case GENRE:
				case TAG:
				case ALL:
					labels.add(getString(value));
					SmartSearchType type = null;
					switch (condition) {
					case TITLE:
						type=SmartSearchType.SMART_SEARCH_TITLE;
						break;
					case AUTHOR:
						type=SmartSearchType.SMART_SEARCH_AUTHOR;
						break;
					case PUBLISHER:
						type=SmartSearchType.SMART_SEARCH_PUBLISHER;
						break;
					case BOOKSHELF:
						type=SmartSearchType.SMART_SEARCH_SHELF;
						break;
					case GENRE:
						type=SmartSearchType.SMART_SEARCH_GENRE;
						break;
					case PURCHASED:
						type=SmartSearchType.SMART_SEARCH_PURCHASE;
						break;
					case READING:
						type=SmartSearchType.SMART_SEARCH_READING;
						break;
					case DOWNLOAD:
						type=SmartSearchType.SMART_SEARCH_DOWNLOAD;
						break;
					case DOWNLOADED:
						type=SmartSearchType.SMART_SEARCH_DOWNLOADED;
						break;
					case RATING:
						type=SmartSearchType.SMART_SEARCH_RATING;
						break;
					case TAG:
						type=SmartSearchType.SMART_SEARCH_TAG;
						break;
					case TYPE:
						type=SmartSearchType.SMART_SEARCH_TYPE;
						break;
					case ALL:
						type=SmartSearchType.SMART_SEARCH_ALL;
						break;
					}
					
					// Adds the code chosen by the inner switch, keeping items aligned with the
					// label added just above.
					items.add(type.code);
					break;
				}
			}
			
			// The TypedArray must be recycled once it has been read; nothing reads it after this
			// point.
			values.recycle();
			
			// The dialog title says add or change depending on whether an existing item was
			// passed.
			final Bundle args = new Bundle();
			if (currentItem == null)
				args.putInt("titleId", StringIds.library_condition_add);
			else
				args.putInt("titleId", StringIds.library_condition_change);
			// The labels become the menu entries, and the listener gets the same two lists to
			// translate a tapped position into a type code.
			args.putStringArray("stringArray", (String[]) labels.toArray(new String[labels.size()]));
			new CommonDialogFragment().showWithType(getFragmentManager(), 1004, args,
					new ConditionDialogListener(this, labels, items, callback));
		}
	}

	/**
	 * Returns a new array with key appended unless it is already there; a null array yields a
	 * one-element array. For example, ["a"] plus "b" gives ["a","b"], while ["a"] plus "a" gives
	 * ["a"] again. The input array itself is not modified.
	 */
	private static String[] addToArray(String[] array, String key) {
		String[] result;
		if (array == null) {
			result = new String[] { key };
		} else {
			List<String> list = new ArrayList<String>(Arrays.asList(array));
			if (!list.contains(key))
				list.add(key);
			result = (String[]) list.toArray(new String[list.size()]);
		}
		return result;
	}
	
	/**
	 * Stores the value without redrawing; the caller must call refreshConditionViews to make the
	 * change visible.
	 */
	static void addCondition(SmartConditionFragment fragment, String value, int type) {
		fragment.applyCondition(value, type);
	}
	
	/**
	 * Posts a SearchOpenEvent on the primary cache, where this fragment is registered while
	 * attached; it always returns true.
	 */
	public static boolean postRefresh()
	{
		CacheHolder.getPrimaryCache().post(new SearchOpenEvent());
		return true;
	}
	
	/**
	 * Returns a new array without the first entry equal to key; a null array yields an empty
	 * array, so callers can read length without a null check. For example, ["a","b","a"] minus "a"
	 * gives ["b","a"].
	 */
	static String[] removeFromArray(String[] array, String key) {
		String[] ret;
		if (array == null) {
			ret = new String[0];
		} else {
			List<String> list = new ArrayList<String>(Arrays.asList(array));
			list.remove(key);
			ret = (String[]) list.toArray(new String[list.size()]);
		}
		return ret;
	}
	
	/**
	 * The shelf being edited; null means a new smart shelf is being created. It decides the title
	 * text in onActivityCreated.
	 */
	BookShelfManager smartShelf = null;

	/**
	 * Rebuilds the whole condition list. First it turns selectedTypes into LibraryItems, in
	 * selection order, with one item per list entry. Then it replaces every view in the condition
	 * container: a heading, one row per item, and an add row while fewer than three items exist.
	 * It requests a preview count when there is at least one item, and updates the done button's
	 * selected state.
	 */
	@SuppressWarnings("unchecked")
	final void refreshConditionViews() {
		conditionItems.clear();
		// Each element is a boxed type code; the cast to Integer holds because applyCondition adds
		// only ints.
		for (Object code : selectedTypes) {
			int i = ((Integer) code).intValue();
			String key, value;
			
			// テキスト部分
			switch (SmartSearchType.fromCode(i)) {
			
			case SMART_SEARCH_TITLE:
				// List types produce one row per stored string, and each row shares the same label
				// and "includes" suffix.
				for (String a : detailCondition.getTitle()) {
					key = getString(StringIds.library_condition_title);
					value = getString(StringIds.library_condition_suffix_include);
					conditionItems.add(new LibraryItem(this, i, a, key, value));
				}
				break;
			case SMART_SEARCH_AUTHOR:
				for (String a : detailCondition.getAuthor()) {
					key = getString(StringIds.library_condition_author);
					value = getString(StringIds.library_condition_suffix_include);
					conditionItems.add(new LibraryItem(this, i, a, key, value));
				}
				break;
			case SMART_SEARCH_PUBLISHER:
				for (String a : detailCondition.getPublisher()) {
					key = getString(StringIds.library_condition_publisher);
					value = getString(StringIds.library_condition_suffix_include);
					conditionItems.add(new LibraryItem(this, i, a, key, value));
				}
				break;
			case SMART_SEARCH_SHELF:
				for (String a : detailCondition.getShelf()) {
					key = getString(StringIds.library_condition_bookshelf);
					value = getString(StringIds.library_condition_suffix_include);
					conditionItems.add(new LibraryItem(this, i, a, key, value));
				}
				break;
			case SMART_SEARCH_GENRE:
				for (String a : detailCondition.getGenre()) {
					key = getString(StringIds.library_condition_genre);
					value = getString(StringIds.library_condition_suffix_include);
					conditionItems.add(new LibraryItem(this, i, a, key, value));
				}
				break;
			case SMART_SEARCH_TAG:
				for (String a : detailCondition.getTag()) {
					key = getString(StringIds.library_condition_tag);
					value = getString(StringIds.library_condition_suffix_include);
					conditionItems.add(new LibraryItem(this, i, a, key, value));
				}
				break;
			case SMART_SEARCH_PURCHASE:
				String condition = String.valueOf(detailCondition.getPurchase());
				key = getString(StringIds.library_condition_purchased);
				value = getString(StringIds.library_condition_suffix_is);
				// Date conditions pass the raw seconds as the row's value, plus a formatted date
				// as the text to show.
				conditionItems.add(new LibraryItem(this, i, condition, key, value, LibraryBaseFragment.formatDate(detailCondition.getPurchase())));
				break;
			case SMART_SEARCH_PURCHASEA:
				String conditionA = String.valueOf(detailCondition.getPurchaseA());
				key = getString(StringIds.library_condition_purchased);
				value = getString(StringIds.library_condition_suffix_after);
				conditionItems.add(new LibraryItem(this, i, conditionA, key, value, LibraryBaseFragment.formatDate(detailCondition.getPurchaseA())));
				break;
			case SMART_SEARCH_PURCHASED:
				String conditionD = String.valueOf(detailCondition.getPurchaseD());
				key = getString(StringIds.library_condition_purchased);
				value = getString(StringIds.library_condition_suffix_within_days);
				// Count and year conditions show the stored number itself, with a suffix naming
				// the unit.
				conditionItems.add(new LibraryItem(this, i, conditionD, key, value));
				break;
			case SMART_SEARCH_PURCHASEW:
				String conditionW = String.valueOf(detailCondition.getPurchaseW());
				key = getString(StringIds.library_condition_purchased);
				value = getString(StringIds.library_condition_suffix_within_weeks);
				conditionItems.add(new LibraryItem(this, i, conditionW, key, value));
				break;
			case SMART_SEARCH_PURCHASEM:
				String conditionM = String.valueOf(detailCondition.getPurchaseM());
				key = getString(StringIds.library_condition_purchased);
				value = getString(StringIds.library_condition_suffix_within_months);
				conditionItems.add(new LibraryItem(this, i, conditionM, key, value));
				break;
			case SMART_SEARCH_PURCHASEY:
				String conditionY = String.valueOf(detailCondition.getPurchaseY());
				key = getString(StringIds.library_condition_purchased);
				value = getString(StringIds.library_condition_suffix_is_year);
				conditionItems.add(new LibraryItem(this, i, conditionY, key, value));
				break;
			case SMART_SEARCH_READING:
				String conditionR = String.valueOf(detailCondition.getReading());
				key = getString(StringIds.library_condition_reading);
				value = getString(StringIds.library_condition_suffix_is);
				conditionItems.add(new LibraryItem(this, i, conditionR, key, value, LibraryBaseFragment.formatDate(detailCondition.getReading())));
				break;
			case SMART_SEARCH_READINGA:
				String conditionRA = String.valueOf(detailCondition.getReadingA());
				key = getString(StringIds.library_condition_reading);
				value = getString(StringIds.library_condition_suffix_after);
				conditionItems.add(new LibraryItem(this, i, conditionRA, key, value, LibraryBaseFragment.formatDate(detailCondition.getReadingA())));
				break;
			case SMART_SEARCH_READINGD:
				String conditionRD = String.valueOf(detailCondition.getReadingD());
				key = getString(StringIds.library_condition_reading);
				value = getString(StringIds.library_condition_suffix_within_days);
				conditionItems.add(new LibraryItem(this, i, conditionRD, key, value));
				break;
			case SMART_SEARCH_READINGW:
				String conditionRW = String.valueOf(detailCondition.getReadingW());
				key = getString(StringIds.library_condition_reading);
				value = getString(StringIds.library_condition_suffix_within_weeks);
				conditionItems.add(new LibraryItem(this, i, conditionRW, key, value));
				break;
			case SMART_SEARCH_READINGM:
				String conditionRM = String.valueOf(detailCondition.getReadingM());
				key = getString(StringIds.library_condition_reading);
				value = getString(StringIds.library_condition_suffix_within_months);
				conditionItems.add(new LibraryItem(this, i, conditionRM, key, value));
				break;
			case SMART_SEARCH_READINGY:
				String conditionRY = String.valueOf(detailCondition.getReadingY());
				key = getString(StringIds.library_condition_reading);
				value = getString(StringIds.library_condition_suffix_is_year);
				conditionItems.add(new LibraryItem(this, i, conditionRY, key, value));
				break;
			case SMART_SEARCH_READINGN:
				String conditionRN = String.valueOf(detailCondition.getReadingN());
				key = getString(StringIds.library_condition_reading);
				value = getString(StringIds.library_condition_suffix_is);
				// An unread condition shows a fixed "unread" text instead of its stored number.
				conditionItems.add(new LibraryItem(this, i, conditionRN, key, value, getString(StringIds.library_condition_unread)));
				break;
			case SMART_SEARCH_DOWNLOAD:
				String conditionL = String.valueOf(detailCondition.getDownload());
				key = getString(StringIds.library_condition_downloaded);
				value = getString(StringIds.library_condition_suffix_is);
				conditionItems.add(new LibraryItem(this, i, conditionL, key, value, LibraryBaseFragment.formatDate(detailCondition.getDownload())));
				break;
			case SMART_SEARCH_DOWNLOADA:
				String conditionLA = String.valueOf(detailCondition.getDownloadA());
				key = getString(StringIds.library_condition_downloaded);
				value = getString(StringIds.library_condition_suffix_after);
				conditionItems.add(new LibraryItem(this, i, conditionLA, key, value, LibraryBaseFragment.formatDate(detailCondition.getDownloadA())));
				break;
			case SMART_SEARCH_DOWNLOADD:
				String conditionLD = String.valueOf(detailCondition.getDownloadD());
				key = getString(StringIds.library_condition_downloaded);
				value = getString(StringIds.library_condition_suffix_within_days);
				conditionItems.add(new LibraryItem(this, i, conditionLD, key, value));
				break;
			case SMART_SEARCH_DOWNLOADW:
				String conditionLW = String.valueOf(detailCondition.getDownloadW());
				key = getString(StringIds.library_condition_downloaded);
				value = getString(StringIds.library_condition_suffix_within_weeks);
				conditionItems.add(new LibraryItem(this, i, conditionLW, key, value));
				break;
			case SMART_SEARCH_DOWNLOADM:
				String conditionLM = String.valueOf(detailCondition.getDownloadM());
				key = getString(StringIds.library_condition_downloaded);
				value = getString(StringIds.library_condition_suffix_within_months);
				conditionItems.add(new LibraryItem(this, i, conditionLM, key, value));
				break;
			case SMART_SEARCH_DOWNLOADY:
				String conditionLY = String.valueOf(detailCondition.getDownloadY());
				key = getString(StringIds.library_condition_downloaded);
				value = getString(StringIds.library_condition_suffix_is_year);
				conditionItems.add(new LibraryItem(this, i, conditionLY, key, value));
				break;
			case SMART_SEARCH_DOWNLOADED:
				// Downloaded, rating and type rows have no label or suffix, only the value.
				String conditionB = detailCondition.isDownloaded() ? "YES" : "NO";
				conditionItems.add(new LibraryItem(this, i, conditionB, "", ""));
				break;
			case SMART_SEARCH_RATING:
				String conditionC = String.valueOf(detailCondition.getRating());
				conditionItems.add(new LibraryItem(this, i, conditionC, "", ""));
				break;
			case SMART_SEARCH_TYPE:
				String conditionT = String.valueOf(detailCondition.getType());
				conditionItems.add(new LibraryItem(this, i, conditionT, "", ""));
				break;
			// The ALL row has a label and an empty value.
			case SMART_SEARCH_ALL:
				key = getString(StringIds.library_condition_all);
				conditionItems.add(new LibraryItem(this, i, "", key, ""));
				break;
			default:
				break;
			}
		}
		
		// rule is the 1dp separator thickness and offset the 16dp left indent of each row, both
		// rounded to whole pixels.
		final int rule = Math.round(ScreenUnits.dpToPx(1));
		final int offset = Math.round(ScreenUnits.dpToPx(16));
		
		final ViewGroup container = (ViewGroup) getView().findViewById(ViewIds.library_layout_smart_condition);
		// Cleared first because this method runs again after every change; otherwise the rows
		// would pile up.
		container.removeAllViews();
		
		// 見出し
        View topItem = View.inflate(getActivity(), LayoutIds.simple_list_item_1, null);
        topItem.setBackgroundColor(getResources().getColor(ColorRes.main_weak));
		((TextView) topItem.findViewById(android.R.id.text1)).setText(
				orMode ? StringIds.library_condition_section_or : StringIds.library_condition_section_and);
		container.addView(topItem);
		
		View topRule = new View(getActivity());
		topRule.setBackgroundColor(getResources().getColor(ColorRes.main));
        // A width of -1 is MATCH_PARENT; the heading's separator is twice as thick as the per-row
        // ones.
        container.addView(topRule, -1, rule * 2);
		
		// 各項目
		for (LibraryItem item : (ArrayList<LibraryItem>) conditionItems) {
	        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
	        		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        params2.setMargins(offset, 0, 0, 0);
	        View itemView = View.inflate(getActivity(), LayoutIds.simple_list_item_1, null);
	        itemView.setBackgroundResource(DrawableResources.button_white);
			TextView textView = (TextView) itemView.findViewById(android.R.id.text1);

			// code (the display value) wins over title. The chosen text is HTML-escaped, so a name
			// containing < or & shows as written instead of breaking the markup.
			StringBuilder colored = new StringBuilder();
			// The main theme colour is written into the font tag as hex text.
			int hColor = item.owner.getResources().getColor(ColorRes.main);
			if (item.code != null)
			{
				if (item.author != null)
					colored.append(item.author);
				
				StringBuilder code = new StringBuilder();
				code.append(" <font color=\"#").append(LibraryItem.toHexSuffix(hColor)).append("\">");
				code.append(HtmlEscaper.escapeHtml(item.code)).append("</font>");
				
				// publisher acts as a format pattern that receives the coloured span; if it is
				// null, only the author text appears. When both code and title are null, the row
				// is left empty.
				if (item.publisher != null)
					colored.append(String.format(item.publisher, code.toString()));
			}
			else if (item.title != null)
			{
				if (item.author != null)
					colored.append(item.author);
				
				StringBuilder title = new StringBuilder();
				title.append(" <font color=\"#").append(LibraryItem.toHexSuffix(hColor)).append("\">");
				title.append(HtmlEscaper.escapeHtml(item.title)).append("</font>");
				
				if (item.publisher != null)
					colored.append(String.format(item.publisher, title.toString()));
			}
			
			DebugLog.logInfo(item.getClass(), "getColoredExpression:" + colored.toString());
			// Html.fromHtml turns the font tag into coloured styling in the TextView.
			textView.setText(Html.fromHtml(colored.toString()));
	        container.addView(itemView, params2);
	        
	        // Each row is followed by a 1dp grey separator with the same left indent.
	        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, rule);
	        lp.setMargins(offset, 0, 0, 0);
			View rule2 = new View(getActivity());
			rule2.setBackgroundColor(getResources().getColor(ColorRes.grayc));
	        container.addView(rule2, lp);
	        
	        // A tap and a long press on a row both receive the row's LibraryItem, so they act on
	        // that specific value.
	        itemView.setOnClickListener(new ConditionClickListener(this, item));
	        itemView.setOnLongClickListener(new ConditionLongClickListener(this, item));
		}
		
		// 3つ目以降は追加不可
		if (conditionItems.size() < 3) {
	        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
	        		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        params3.setMargins(offset, 0, 0, 0);

	        View add = View.inflate(getActivity(), LayoutIds.simple_list_item_1, null);
	        add.setBackgroundResource(DrawableResources.button_white);
			TextView t3 = (TextView) add.findViewById(android.R.id.text1);
			t3.setTextColor(getResources().getColor(ColorRes.grayc));
			t3.setText(StringIds.library_condition_add);
			container.addView(add, params3);
            add.setOnClickListener(new AddConditionClickListener(this));
		}

		if (conditionItems.size() > 0) {
			// The preview count is computed from the current conditions; the callback gets the
			// indent and the container, which it needs to add its result to the list.
			new NativeMethod4Library().getSmartBookShelfPreviewCount(buildSearchCondition(),
					new SmartSearchPreviewCallback(this, offset, container));
		}
		
		// The done button is selected whenever any type is chosen; the scale animation plays only
		// when the state actually flips, not on every refresh.
		View done = getActivity().findViewById(ViewIds.library_smart_btn_done);
		if (selectedTypes.size() > 0) {
			if (!done.isSelected()) {
				ViewHelper.setSelectedState(done, true);
				done.startAnimation(AnimationUtils.loadAnimation(getActivity(), AnimRes.scale_in_over));
			}
			
		} else if (done.isSelected()) {
			ViewHelper.setSelectedState(done, false);
			done.startAnimation(AnimationUtils.loadAnimation(getActivity(), AnimRes.scale_in_over));
		}
	}

	/**
	 * Puts detailCondition and the selected type codes into the slot chosen by orMode, and resets
	 * the other slot to an empty detail and an empty type array, so switching modes leaves no
	 * stale conditions.
	 */
	final SmartSearchCondition buildSearchCondition() {
		if (orMode) {
			searchCondition.setOrCondition(detailCondition);
			// setTypeArray converts the boxed list into the int array that is passed to setOrType
			// here, and to setAndType in the other branch.
			searchCondition.setOrType(searchCondition.setTypeArray(selectedTypes));
			
			// OR以外は空
			searchCondition.setAndCondition(new SmartSearchConditionDetail());
			searchCondition.setAndType(new int[0]);
		} else {
			searchCondition.setAndCondition(detailCondition);
			searchCondition.setAndType(searchCondition.setTypeArray(selectedTypes));
			
			// AND以外は空
			searchCondition.setOrCondition(new SmartSearchConditionDetail());
			searchCondition.setOrType(new int[0]);
		}
		return searchCondition;
	}
	
	/**
	 * Shows the mode chooser for a date-based group: after a date, or within days, weeks or
	 * months, or in a given year, with "unread" added for reading. values holds the matching
	 * sub-type codes in the same order as labels, so position i of the menu selects values[i].
	 */
	final void showOptionsDialog(String title, int type, DialogCallback callback) {
		ArrayList labels = new ArrayList();
		labels.add(getString(StringIds.library_condition_message_after_date)); // 日付以降
		labels.add(getString(StringIds.library_condition_message_within_days)); // 日間以内
		labels.add(getString(StringIds.library_condition_message_within_weeks)); // 週間以内
		labels.add(getString(StringIds.library_condition_message_within_months)); // ヶ月以内
		labels.add(getString(StringIds.library_condition_message_is_year)); // 年なら

		ArrayList values = new ArrayList();

		switch(SmartSearchType.fromCode(type)) {
		case SMART_SEARCH_PURCHASE:
			values.add(SmartSearchType.SMART_SEARCH_PURCHASEA.code);
			values.add(SmartSearchType.SMART_SEARCH_PURCHASED.code);
			values.add(SmartSearchType.SMART_SEARCH_PURCHASEW.code);
			values.add(SmartSearchType.SMART_SEARCH_PURCHASEM.code);
			values.add(SmartSearchType.SMART_SEARCH_PURCHASEY.code);
			break;
		case SMART_SEARCH_READING:
			labels.add(getString(StringIds.library_condition_message_unread)); // 未読
			values.add(SmartSearchType.SMART_SEARCH_READINGA.code);
			values.add(SmartSearchType.SMART_SEARCH_READINGD.code);
			values.add(SmartSearchType.SMART_SEARCH_READINGW.code);
			values.add(SmartSearchType.SMART_SEARCH_READINGM.code);
			values.add(SmartSearchType.SMART_SEARCH_READINGY.code);
			values.add(SmartSearchType.SMART_SEARCH_READINGN.code);
			break;
		case SMART_SEARCH_DOWNLOAD:
			values.add(SmartSearchType.SMART_SEARCH_DOWNLOADA.code);
			values.add(SmartSearchType.SMART_SEARCH_DOWNLOADD.code);
			values.add(SmartSearchType.SMART_SEARCH_DOWNLOADW.code);
			values.add(SmartSearchType.SMART_SEARCH_DOWNLOADM.code);
			values.add(SmartSearchType.SMART_SEARCH_DOWNLOADY.code);
			break;
		default:
			break;
		}

        final Bundle args = new Bundle();
		args.putString("title", title);
		args.putStringArray("stringArray", (String[]) labels.toArray(new String[labels.size()]));
		// TypeSelectCallback receives the sub-type codes, the caller's callback and the title, so
		// it can carry on with the chosen mode.
		new CommonDialogFragment().showWithType(getFragmentManager(), 1004,
				args, new TypeSelectCallback(this, values, callback, title));
	}
}
