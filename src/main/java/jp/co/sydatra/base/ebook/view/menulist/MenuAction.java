/*
 * One icon button in a section header: its drawable, its selected state and its click listener,
 * applied by MenuSection.bindActions.
 */
package jp.co.sydatra.base.ebook.view.menulist;

import android.support.annotation.Nullable;
import android.view.View;

public final class MenuAction {
	public final int iconRes;
	public boolean selected;
	public final View.OnClickListener listener;

	public MenuAction(final int iconRes, final boolean selected,
			@Nullable final View.OnClickListener listener) {
		this.iconRes = iconRes;
		this.selected = selected;
		this.listener = listener;
	}
}
