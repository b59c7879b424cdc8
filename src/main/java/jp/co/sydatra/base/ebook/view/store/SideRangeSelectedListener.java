/*
 * Applies the side-range spinner choice: it stores a code, sets the sliding menu's touch mode and
 * margin threshold, shows that margin through the fragment, and closes the side dialog.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.DeviceType;
import jp.co.sydatra.base.ebook.util.PrefsStore;

final class SideRangeSelectedListener implements OnItemSelectedListener {

	final StoreSideMenuDialog dialog;

	SideRangeSelectedListener(StoreSideMenuDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The sliding menu is looked up in the activity each time rather than kept, so it must
		// exist in the current activity layout.
		SlidingMenu slidingMenu = (SlidingMenu) dialog.fragment.getActivity().findViewById(ViewIds.sliding_menu);

		// Stored values 0, 1 and -1 are read back by StoreSideMenuDialog.syncViews.
		if (position == 0) {  // small
			PrefsStore.setIntPreference("common_side_range", 0);
			slidingMenu.setTouchModeAbove(0);
			// The threshold is read back from the menu for showLeftMargin; a tablet choosing small
			// gives 40, a phone 26.
			slidingMenu.setTouchmodeMarginThreshold(DeviceType.isTablet() ? 40 : 26);
			dialog.fragment.showLeftMargin(slidingMenu.getTouchmodeMarginThreshold());

		} else if (position == 1) {  // large
			PrefsStore.setIntPreference("common_side_range", 1);
			slidingMenu.setTouchModeAbove(0);
			slidingMenu.setTouchmodeMarginThreshold(DeviceType.isTablet() ? 60 : 40);
			dialog.fragment.showLeftMargin(slidingMenu.getTouchmodeMarginThreshold());

		} else if (position == 2) {
			// Position 2 stores -1 and uses touch mode 2 with threshold 0, so showLeftMargin
			// receives 0.
			PrefsStore.setIntPreference("common_side_range", -1);
			slidingMenu.setTouchModeAbove(2);
			slidingMenu.setTouchmodeMarginThreshold(0);
			dialog.fragment.showLeftMargin(slidingMenu.getTouchmodeMarginThreshold());

		}

		// The dialog closes for every position, including any beyond 2, which store nothing.
		dialog.dismiss();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
