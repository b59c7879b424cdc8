/*
 * Applies the side-menu range chosen in the settings spinner. It saves the range and whether the
 * menu is always reachable, and sets the sliding menu to open from a screen margin whose width
 * depends on the choice and on whether the device is a tablet. It then has the fragment show that
 * margin.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.widget.AdapterView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.DeviceType;
import jp.co.sydatra.base.ebook.util.PrefsStore;

final class SideMenuRangeListener
implements AdapterView.OnItemSelectedListener
{
	final ViewerSideMenuSettings settings;

	SideMenuRangeListener(ViewerSideMenuSettings sideMenu)
	{
		this.settings = sideMenu;
	}

	// 0: small edge area, 1: large edge area, 2: side menu not always reachable
	@Override
	public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		int i = 60;
		int j = 40;
		SlidingMenu localSlidingMenu = (SlidingMenu)this.settings.fragment.getActivity().findViewById(ViewIds.sliding_menu);
		if (paramInt == 0)
		{
			PrefsStore.setIntPreference("page_sidemenu_range", 0);
			PrefsStore.setBooleanPreference("page_sidemenu_always", true);
			localSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			// Small range: 26 on phones, 40 on tablets.
			localSlidingMenu.setTouchmodeMarginThreshold(!DeviceType.isTablet() ? 26 : j);
			// The threshold is read back from the menu so the fragment shows the width actually
			// set.
			this.settings.fragment.showLeftMargin(localSlidingMenu.getTouchmodeMarginThreshold());
		}
		else if (paramInt == 1)
		{
			PrefsStore.setIntPreference("page_sidemenu_range", 1);
			PrefsStore.setBooleanPreference("page_sidemenu_always", true);
			localSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			// Large range: 60 on tablets, 40 on phones.
			localSlidingMenu.setTouchmodeMarginThreshold(DeviceType.isTablet() ? 60 : j);
			this.settings.fragment.showLeftMargin(localSlidingMenu.getTouchmodeMarginThreshold());
		}
		else if (paramInt == 2)
		{
			// Index 2 still stores range 1. syncViews ignores the range while
			// page_sidemenu_always is false, so the spinner shows index 2.
			PrefsStore.setIntPreference("page_sidemenu_range", 1);
			PrefsStore.setBooleanPreference("page_sidemenu_always", false);
			localSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			// Same widths as the large range, 40 on phones and 60 on tablets; only the always flag
			// differs.
			localSlidingMenu.setTouchmodeMarginThreshold(!DeviceType.isTablet() ? 40 : i);
			this.settings.fragment.showLeftMargin(localSlidingMenu.getTouchmodeMarginThreshold());
		}
	}

	/**
	 * Nothing to do when no item is selected; the stored settings stay as they are.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> paramAdapterView)
	{
	}
}
