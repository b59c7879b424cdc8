/*
 * Flips the double-tap button's selected state with ViewHelper.toggleSelected and saves the value
 * it returns as the page_ondoubletap preference, which syncViews reads back to restore the button.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class DoubleTapToggleListener
implements View.OnClickListener
{
	final ViewerSideMenuSettings settings;

	DoubleTapToggleListener(ViewerSideMenuSettings sideMenu)
	{
		this.settings = sideMenu;
	}

	@Override
	public final void onClick(View paramView)
	{
		PrefsStore.setBooleanPreference("page_ondoubletap", ViewHelper.toggleSelected(paramView));
	}
}
