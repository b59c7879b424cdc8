/*
 * Flips the title button's selected state, saves the value ViewHelper.toggleSelected returns as
 * page_showtitle, then has the viewer activity reapply its reader settings so the change takes
 * effect.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class TitleToggleListener
implements View.OnClickListener
{
	final ViewerSideMenuSettings settings;

	TitleToggleListener(ViewerSideMenuSettings sideMenu)
	{
		this.settings = sideMenu;
	}

	@Override
	public final void onClick(View paramView)
	{
		PrefsStore.setBooleanPreference("page_showtitle", ViewHelper.toggleSelected(paramView));
		this.settings.fragment.getViewerActivity().applyReaderSettings();
	}
}
