/*
 * Builds and drives the library's expandable left menu: a group of shelves, a group of smart
 * shelves, and an optional cloud group. onActivityCreated takes the shelf manager shared with
 * LibraryActivity and installs ShelfListListener to refill the first two sections. It also wires
 * the adapter, group actions and listeners, and the methods that use adapter, sectionLists or
 * menuListView depend on it having run. The fragment listens on the primary event bus between
 * onAttach and onDetach, recomputing the checked row when a shelf is opened or the secret lock
 * changes. The dialog callbacks in this package read its package-private fields directly.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.CacheHolder;
import jp.co.sydatra.base.ebook.util.LibrarySecurity;
import jp.co.sydatra.base.ebook.util.ScreenUnits;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.HomeMenuFragment;
import jp.co.sydatra.base.ebook.view.library.dropbox.DropboxFragment;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager2;
import jp.co.sydatra.base.ebook.view.menulist.MenuAction;
import jp.co.sydatra.base.ebook.view.menulist.MenuItem;
import jp.co.sydatra.base.ebook.view.menulist.MenuListAdapter;
import jp.co.sydatra.base.ebook.view.menulist.MenuListView;
import jp.co.sydatra.base.ebook.view.menulist.MenuSection;

public final class LeftMenuFragment extends HomeMenuFragment {
	/**
	 * Shared with LibraryActivity; it stays null until onActivityCreated runs.
	 */
	BookShelfManager2 bookShelfManager = null;
	MenuListView menuListView = null;
	MenuListAdapter adapter = null;
	MenuItem selectedItem = null;
	/**
	 * One ArrayList of MenuItem per menu group, kept at the same index as the adapter's groups.
	 * Sections 0 and 1 always exist after setup; section 2 exists only when cloud or import is
	 * enabled.
	 */
	ArrayList sectionLists;
	int selectedGroup = -1, selectedChild = -1;
	public static LeftMenuFragment createLeftMenu() {
		final LeftMenuFragment fragment = new LeftMenuFragment();
		final Bundle b = new Bundle();
		b.putBoolean("isLeft", true);
		fragment.setArguments(b);
		return fragment;
	}
	/**
	 * Returns null while detached or without a fragment manager, so callers' instanceof checks
	 * fail quietly instead of throwing.
	 */
	Fragment getMainFragment() {
		return getActivity() == null || getFragmentManager() == null ? null : getFragmentManager().findFragmentById(ViewIds.library_main_frame);
	}
	// Edit action on a menu item: group 0 renames the shelf, group 1 edits the smart shelf.
	void onMenuItemEditClicked(int groupPos, int childPos) {
		final MenuItem item = (MenuItem)adapter.getChild(groupPos, childPos);
		switch (groupPos) {
			case 0:
				showRenameDialog(item.libraryItem);
				break;
			case 1:
				// Smart-shelf editing is only forwarded, as a ShelfItemEvent on the bus, when
				// smart shelves are enabled.
				if (AppConfig.smartShelfEnabled) {
					CacheHolder.getPrimaryCache().post(new ShelfItemEvent(item.libraryItem));
				}
				break;
			default:
				break;
		}
	}
	// Unlocks the secret library with a password, locks it, or starts its setup.
	void toggleSecretLibraryLock() {
		// There are three states: locked asks for the password, unlocked with a password locks
		// now, and no password yet starts setup.
		if (LibrarySecurity.isLocked()) {
			final Bundle args = new Bundle();
			args.putInt("titleId", StringIds.library_secret_enter_password_title);
			args.putInt("messageId", StringIds.library_secret_enter_password_message);
			args.putInt("inputType", 128);
			
			final CommonDialogFragment dialog = new CommonDialogFragment();
			dialog.showWithType(getFragmentManager(), 1003, args, new SecretPasswordSetDialogListener(this));
		} else if (LibrarySecurity.hasSecretPassword()) {
			LibrarySecurity.setLocked(true);
			// This fragment receives the posted FlagHolder itself, in onSecretLibraryLockedEvent,
			// which updates the lock action and reloads the shelves.
			CacheHolder.getPrimaryCache().post(new FlagHolder(true));
			Toast.makeText(getActivity(), StringIds.library_secret_set_locked, Toast.LENGTH_SHORT).show();
		} else {
			new LibraryDialogFragment().showWithType(getFragmentManager(), 8, null, new SecretPasswordLockDialogListener(this));
		}
	}
	public void updateCheckedState(final Fragment mainFragment) {
		// Returns early when onActivityCreated has not yet built the sections.
		if (sectionLists == null) { return; }
		// メインフラグメント毎のメニュー選択肢状態を定義
		int currentBookShelfId = -1;
		int aSecId = 0, aSubSecId = 0;
		// Maps the main fragment to a target section and position. For example, a library view on
		// a smart shelf with id 5 gives section 1, and only the section-1 row for shelf 5 is
		// checked. A Dropbox view gives section 2, position 1.
		if (mainFragment instanceof LibraryBaseFragment) {
			final BookShelfManager mgr = ((LibraryBaseFragment)mainFragment).getLibraryState();
			if (mgr != null) {
				currentBookShelfId = mgr.bookShelf.getBookShelfId();
				aSecId = mgr.smart ? 1 : 0;
			}
		} else if (mainFragment instanceof CloudBookshelfFragment) {
			aSecId = 2;
		} else if (mainFragment instanceof DropboxFragment) {
			aSecId = 2;
			aSubSecId = 1;
		}
		
		// 上記で定義したメニュー定義より、各選択肢に対してチェックを入れる。
		// チェック状態のクリア且つ、選択状態を判断する。
		for (int secId = 0; secId < sectionLists.size(); secId++) {
			ArrayList section = (ArrayList)sectionLists.get(secId);
			for (int subSecId = 0; subSecId < ((ArrayList)sectionLists.get(secId)).size(); subSecId++) {
				boolean checked;
				MenuItem item = (MenuItem)section.get(subSecId);
				switch (aSecId) {
					case 0:
					case 1:
						// secId is compared first, so the null libraryItem of cloud rows in
						// section 2 is never read.
						checked = (secId == aSecId && item.libraryItem.bookShelf.getBookShelfId() == currentBookShelfId);
						break;
					case 2:
						checked = (secId == aSecId && subSecId == aSubSecId);
						break;
					default:
						checked = false;
						break;
				}
				// Every row is written, so rows checked earlier are cleared as well.
				item.selected = checked;
				section.set(subSecId, item);
			}
			sectionLists.set(secId, section);
		}
		adapter.notifyDataSetChanged();
	}
	public void showRenameDialog(final BookShelfManager item) {
		// The default shelf cannot be renamed, so a toast is shown instead of the dialog.
		if (item.bookShelf.isDefaultFlag()) {
			Toast.makeText(getActivity(), StringIds.errorcode_11015, Toast.LENGTH_SHORT).show();
		} else {
			final Bundle args = new Bundle();
			args.putInt("titleId", StringIds.library_edit_bookshelf_rename);
			args.putInt("messageId", StringIds.library_edit_bookshelf_rename_message);
			// The dialog is prefilled with the current name and limited to 30 characters;
			// RenameBookShelfCallback applies the result.
			args.putString("text", item.bookShelf.getName());
			args.putInt("hintId", StringIds.library_edit_bookshelf_rename_message);
			args.putInt("maxLength", 30);
			
			final CommonDialogFragment dialog = new CommonDialogFragment();
			dialog.showWithType(getFragmentManager(), 1003, args, new RenameBookShelfCallback(this, item));
		}
	}
	void setEditMode(final boolean enabled) {
		menuListView.setEditMode(enabled);
		adapter.editMode = enabled;
		// Invalidating, rather than only notifying, makes every row redraw in the new mode.
		adapter.notifyDataSetInvalidated();
		final View button = getView().findViewById(ViewIds.library_leftmenu_button);
		// The exit button slides in only when edit mode starts while the button is hidden, which
		// is also the only time the sync manager hears that edit mode started. Every other call
		// hides it.
		if (enabled && button.getVisibility() == View.GONE) {
			button.setVisibility(View.VISIBLE);
			button.startAnimation(AnimationUtils.loadAnimation(getActivity(), AnimRes.slide_from_bottom));
			EbookApplication.getSyncManager().onEditModeStarted();
		} else {
			button.setVisibility(View.GONE);
		}
	}
	public void refreshShelfNames() {
		// Only sections 0 and 1 hold shelves; cloud rows have no shelf to read a name from. The
		// titles are re-read from the shelf objects, so their names must already be updated.
		for (int secId = 0; secId < 2; secId++) {
			final ArrayList section = (ArrayList)sectionLists.get(secId);
			for (int subSecId = 0; subSecId < section.size(); subSecId++) {
				MenuItem item = (MenuItem)section.get(subSecId);
				item.title = item.libraryItem.bookShelf.getName();
				section.set(subSecId, item);
			}
		}
		adapter.notifyDataSetChanged();
	}

	void showAddBookShelfDialog() {
		final Bundle args = new Bundle();
		args.putInt("titleId", StringIds.library_add_bookshelf);
		args.putInt("messageId", StringIds.library_add_bookshelf_message);
		// The name field starts from a default title string and is limited to 30 characters;
		// AddBookShelfCallback registers the shelf.
		args.putInt("textId", StringIds.library_new_title_bookshelf);
		args.putInt("maxLength", 30);
		
		final CommonDialogFragment dialog = new CommonDialogFragment();
		dialog.showWithType(getFragmentManager(), 1003, args, new AddBookShelfCallback(this));
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Assumes the host is LibraryActivity. Setting the listener on the shared manager makes
		// later shelf loads refill this menu's sections.
		bookShelfManager = ((LibraryActivity)getActivity()).bookShelfManager;
		bookShelfManager.listener = new ShelfListListener(this);

		menuListView = (MenuListView)getView().findViewById(ViewIds.library_leftmenu_list);
		final Button button = (Button)getView().findViewById(ViewIds.library_leftmenu_button);
		button.setVisibility(View.GONE);
		button.setOnClickListener(new EditModeExitClickListener(this));

		final DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Below API 18 the plain setIndicatorBounds call is used; from 18 the
		// layout-direction-aware variant is used. Both place the indicator between 10dp and 30dp.
		if (Build.VERSION.SDK_INT < 18) {
			menuListView.setIndicatorBounds(Math.round(ScreenUnits.dpToPx(10f)), Math.round(ScreenUnits.dpToPx(30f)));
		} else {
			menuListView.setIndicatorBoundsRelative(Math.round(ScreenUnits.dpToPx(10f)), Math.round(ScreenUnits.dpToPx(30f)));
		}
		
		// Sections 0 and 1 start empty and are filled by ShelfListListener. Their order must match
		// the groups added below, because the adapter pairs group i with section i.
		sectionLists = new ArrayList(3);
		sectionLists.add(new ArrayList());
		sectionLists.add(new ArrayList());
		// The same condition guards the cloud group below, keeping section and group counts equal.
		// The Dropbox row is added only when its own flag is set.
		if (AppConfig.cloudBookshelfEnabled || AppConfig.importEnabled) {
			ArrayList section = new ArrayList(3);
			if (AppConfig.cloudBookshelfEnabled) {
				final MenuItem cbsMenu = new MenuItem();
				cbsMenu.title = getString(StringIds.library_menu_cloud_bookshelf);
				section.add(cbsMenu);
			}
			if (AppConfig.cloudDropboxEnabled) {
				final MenuItem dbMenu = new MenuItem();
				dbMenu.title = getString(StringIds.library_menu_cloud_dropbox);
				section.add(dbMenu);
			}
			if (AppConfig.importEnabled) {
				final MenuItem githubEbookServerMenu = new MenuItem();
				githubEbookServerMenu.title = getString(StringIds.library_menu_cloud_import);
				section.add(githubEbookServerMenu);
			}
			sectionLists.add(section);
		}

		final FragmentActivity activity = getActivity();
		final ArrayList groups = new ArrayList(4);
		
		final MenuSection mainMenu = new MenuSection();
		mainMenu.title = getString(StringIds.library_menu_bookshelf);
		mainMenu.editable = true;
		mainMenu.id = StringIds.library_menu_bookshelf;
		mainMenu.addAction(new MenuAction(DrawableResources.shelf_add, false, new AddShelfClickListener2(this)));
		if (AppConfig.SECRET_LIBRARY_ENABLED) {
			// The secret action must be the second action of this group, because
			// onSecretLibraryLockedEvent reads actions index 1. It starts selected when the
			// library is unlocked.
			mainMenu.addAction(new MenuAction(DrawableResources.button_secret, !LibrarySecurity.isLocked(), new ShelfActionClickListener(this)));
		}
		groups.add(mainMenu);

		final MenuSection smartMenu = new MenuSection();
		smartMenu.title = getString(StringIds.library_menu_smart_bookshelf);
		smartMenu.editable = AppConfig.smartShelfEnabled;
		smartMenu.id = StringIds.library_menu_smart_bookshelf;
		if (AppConfig.smartShelfEnabled) {
			smartMenu.addAction(new MenuAction(DrawableResources.shelf_add, false, new ReloadClickListener(this)));
		}
		groups.add(smartMenu);

		if (AppConfig.cloudBookshelfEnabled || AppConfig.importEnabled) {
			final MenuSection cloudMenu = new MenuSection();
			cloudMenu.title = getString(StringIds.library_menu_cloud);
			cloudMenu.editable = false;
			cloudMenu.id = StringIds.library_menu_cloud;
			groups.add(cloudMenu);
		}
		
		adapter = new MenuListAdapter(activity, groups, sectionLists);
		adapter.listener = new MenuItemClickListener(this);
		menuListView.setAdapter(adapter);
		menuListView.setListener(new LibraryMenuListener2(this));
		// Every group starts expanded.
		for (int secId = 0; secId < sectionLists.size(); secId++) {
			menuListView.expandGroup(secId);
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registration on the bus is paired with unregistering in onDetach, so events only reach
		// an attached fragment.
		CacheHolder.getPrimaryCache().register(this);
	}
	@Subscribe
	public void onBookShelfOpenedEvent(ItemHolder e) {
		updateCheckedState(getMainFragment());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.library_left_menu, null);
	}
	@Override
	public void onDetach() {
		super.onDetach();
		CacheHolder.getPrimaryCache().unregister(this);
	}
	@Subscribe
	public void onSecretLibraryLockedEvent(FlagHolder e) {
		if (AppConfig.SECRET_LIBRARY_ENABLED && adapter.getGroupCount() > 0) {
			final MenuSection mainMenu = (MenuSection)adapter.getGroup(0);
			// If the secret action is present, its selected state follows the current lock. The
			// shelves are then reloaded through the shared manager.
			final MenuAction act = mainMenu.actions.size() > 1 ? (MenuAction)mainMenu.actions.get(1) : null;
			if (act != null) {
				act.selected = !LibrarySecurity.isLocked();
				adapter.notifyDataSetChanged();
			}
			bookShelfManager.loadAll(null);
		}
	}
}
