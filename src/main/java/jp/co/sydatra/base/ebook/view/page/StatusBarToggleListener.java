package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class StatusBarToggleListener
implements View.OnClickListener
{
	final ViewerSideMenuSettings settings;

	StatusBarToggleListener(ViewerSideMenuSettings sideMenu)
	{
		this.settings = sideMenu;
	}

	@Override
	public final void onClick(View paramView)
	{
		boolean bool = ViewHelper.toggleSelected(paramView);
		this.settings.fragment.getViewerActivity().overlay.setAlwaysStatusBarVisible(bool);
		// Stored inverted, matching syncViews: a selected button, meaning the status bar is
		// always visible, saves page_statusbar as false.
		PrefsStore.setBooleanPreference("page_statusbar", !bool);
	}
}
