/*
 * Settings panel for the viewer's side menu, with toggle buttons for the title, status bar and
 * double-tap control and a spinner for the side-menu range. initViews attaches a listener to each
 * control, and each listener saves its preference. syncViews sets the controls' states from the
 * stored preferences and shows, hides or disables them by reflow state, book type and book format.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.DeviceModelChecks;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.BaseDialog;
import jp.co.sydatra.base.ebook.view.SimpleSpinner;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class ViewerSideMenuSettings extends BaseDialog {
	final ViewerBottomMenuFragment fragment;

	ViewerSideMenuSettings(final ViewerBottomMenuFragment paramViewerBottomMenuFragment, Activity paramActivity, int paramInt)
	{
		super(paramActivity, paramInt);
		this.fragment = paramViewerBottomMenuFragment;
		// BaseDialog's constructor calls these before fragment is set, so they return at once
		// there and run here.
		initViews();
		syncViews();
	}

	@Override
	public final void syncViews()
	{
		if (fragment == null) return;
		boolean bool1;

		// bool1 is true outside reflow mode, and the status bar button is then disabled and
		// dimmed.
		if (this.fragment.getViewerActivity().reflowState != ReflowState.ON)
		{
			bool1 = true;
		}
		else{
			bool1 = false;
		}
		boolean bool2;
		// The title button is shown only for book type 0.
		if (this.fragment.pageView.getBookType() == 0)
		{
			bool2 = true;
		}
		else{
			bool2 = false;
		}
		boolean bool3;
		// The double-tap button is shown only for OMF books, and when OMF is restricted also only
		// if page_omf_enabled is true.
		if ((!AppConfig.omfRestricted) || (PrefsStore.getBooleanPreference("page_omf_enabled", false)))
		{
			bool3 = "OMF".equals(this.fragment.pageView.getBookFormat());
		}
		else{
			bool3 = false;
		}
		SimpleSpinner localSimpleSpinner = (SimpleSpinner)findChildView(ViewIds.viewer_spinner_sidemenu);
		ViewHelper.setSelectedState(findChildView(ViewIds.viewer_button_display_nombre), PrefsStore.getBooleanPreference("page_showtitle", true));
		// Inverted: with the default of true the status bar button starts unselected.
		ViewHelper.setSelectedState(findChildView(ViewIds.viewer_button_display_statusbar), !PrefsStore.getBooleanPreference("page_statusbar", true));
		ViewHelper.setSelectedState(findChildView(ViewIds.viewer_button_control_doubletap), PrefsStore.getBooleanPreference("page_ondoubletap", true));
		ViewHelper.setEnabledWithAlpha(findChildView(ViewIds.viewer_button_display_statusbar), !bool1);
		// When always is false the spinner shows the third entry whatever range is stored; a
		// stored range other than 0 or 1 leaves the selection unchanged.
		if (PrefsStore.getBooleanPreference("page_sidemenu_always", false))
		{
			switch (PrefsStore.getIntPreference("page_sidemenu_range", 0))
			{
			case 0:
				localSimpleSpinner.setSelection(0);
				break;
			case 1:
				localSimpleSpinner.setSelection(1);
				break;
			default:
				break;
			}

		}
		else
		{
			localSimpleSpinner.setSelection(2);
		}
		// On these devices the status bar button is forced visible; elsewhere its visibility is
		// left as it is.
		if (DeviceModelChecks.isQuirkModel5)
			ViewHelper.setVisibleOrGone(findChildView(ViewIds.viewer_button_display_statusbar), true);
		ViewHelper.setVisibleOrGone(findChildView(ViewIds.viewer_button_display_nombre), bool2);
		ViewHelper.setVisibleOrGone(findChildView(ViewIds.viewer_button_control_doubletap), bool3);
	}

	@Override
	public final void initViews()
	{
		if (fragment == null) return;
		SimpleSpinner localSimpleSpinner = (SimpleSpinner)findChildView(ViewIds.viewer_spinner_sidemenu);
		// Each listener gets this panel so it can reach the fragment and its viewer activity.
		findChildView(ViewIds.viewer_button_display_nombre).setOnClickListener(new TitleToggleListener(this));
		findChildView(ViewIds.viewer_button_display_statusbar).setOnClickListener(new StatusBarToggleListener(this));
		findChildView(ViewIds.viewer_button_control_doubletap).setOnClickListener(new DoubleTapToggleListener(this));
		// The order of these three strings sets the indices that SideMenuRangeListener and
		// syncViews use.
		List localList = new ArrayList();
		localList.add(EbookApplication.getAppContext().getResources().getString(StringIds.settings_sidemenu_small));
		localList.add(EbookApplication.getAppContext().getResources().getString(StringIds.settings_sidemenu_large));
		localList.add(EbookApplication.getAppContext().getResources().getString(StringIds.settings_sidemenu_notalways));
		// The spinner's listener receives the item index, 0 to 2.
		this.fragment.setupSpinnerList(localSimpleSpinner, localList, new SideMenuRangeListener(this));
	}
}
