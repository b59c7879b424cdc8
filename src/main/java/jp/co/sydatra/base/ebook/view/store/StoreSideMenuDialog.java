/*
 * Shows the store side menu with account, reader-filter and safe-search buttons and spinners for
 * view mode and side range. initViews attaches listeners that each hold this dialog, and syncViews
 * sets the buttons and spinners from stored preferences so the menu opens matching earlier
 * choices. The listeners write the same preference keys that syncViews reads, using matching
 * defaults.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.MiscRes;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.BaseDialog;
import jp.co.sydatra.base.ebook.view.SimpleSpinner;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class StoreSideMenuDialog extends BaseDialog {

	/**
	 * The listeners reach the store screen through this fragment, so it must stay attached to its
	 * activity while the menu is open.
	 */
	final StoreBottomMenuFragment fragment;

	StoreSideMenuDialog(StoreBottomMenuFragment fragment, Activity activity, int layout) {
		super(activity, layout);
		this.fragment = fragment;
		// BaseDialog's constructor runs these before the field above is set; they run now.
		initViews();
		// syncViews does not use fragment, so it needs no guard when it runs early.
		syncViews();
	}

	@Override
	public void initViews() {
		// A final field can only be null here when this runs before the constructor assigns it;
		// the guard skips wiring then, and the constructor calls it again.
		if (fragment == null) {
			return;
		}
		SimpleSpinner viewModeSpinner = (SimpleSpinner) findChildView(ViewIds.store_spinner_view_mode);
		SimpleSpinner sideMenuSpinner = (SimpleSpinner) findChildView(ViewIds.store_spinner_sidemenu);

		findChildView(ViewIds.store_button_control_account).setOnClickListener(new CloseClickListener(this));
		findChildView(ViewIds.store_button_control_reader).setOnClickListener(new ReaderFilterClickListener(this));
		findChildView(ViewIds.store_button_control_safe_serch).setOnClickListener(new SafeSearchClickListener(this));

		// The order matters: index 0 is tablet and index 1 is smartphone, and
		// ViewModeSelectedListener and syncViews rely on that.
		List<String> viewModeList = new ArrayList<String>();
		viewModeList.add(EbookApplication.getAppContext().getResources().getString(StringIds.store_menu_viewer_tablet));
		viewModeList.add(EbookApplication.getAppContext().getResources().getString(StringIds.store_menu_viewer_smartphone));

		// Wiring both spinners through the fragment keeps their setup in one place, and each
		// spinner gets its own selection listener.
		fragment.setupSpinnerList(viewModeSpinner, viewModeList, new ViewModeSelectedListener(this));
		fragment.setupSpinner(sideMenuSpinner, MiscRes.settings_siderange, new SideRangeSelectedListener(this));
	}

	@Override
	public void syncViews() {
		SimpleSpinner viewModeSpinner = (SimpleSpinner) findChildView(ViewIds.store_spinner_view_mode);
		SimpleSpinner sideMenuSpinner = (SimpleSpinner) findChildView(ViewIds.store_spinner_sidemenu);

		// Defaults match the listeners' reads: reader-only starts off and safe-search starts on
		// when unset.
		ViewHelper.setSelectedState(findChildView(ViewIds.store_button_control_reader), PrefsStore.getBooleanPreference("store_only_reader", false));
		ViewHelper.setSelectedState(findChildView(ViewIds.store_button_control_safe_serch), PrefsStore.getBooleanPreference("store_safesearch", true));

		// Stored 0 selects position 1 and stored 1 selects position 0; when unset (-1), the
		// spinner keeps its current selection.
		switch (PrefsStore.getIntPreference("store_device_select", -1)) {
		case 0:
			viewModeSpinner.setSelection(1);
			break;
		case 1:
			viewModeSpinner.setSelection(0);
			break;
		default:
			break;
		}

		// When unset this reads 0 and selects small; the stored -1 selects position 2.
		switch (PrefsStore.getIntPreference("common_side_range", 0)) {
		case 0:
			sideMenuSpinner.setSelection(0);
			break;
		case -1:
			sideMenuSpinner.setSelection(2);
			break;
		case 1:
			sideMenuSpinner.setSelection(1);
			break;
		default:
			break;
		}
	}
}
