/*
 * Header data for one menu section: its id, its title, an editable flag that allows dragging and
 * delete icons, and an ordered list of MenuAction icons.
 */
package jp.co.sydatra.base.ebook.view.menulist;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public final class MenuSection {
	public int id;
	public String title;
	public boolean editable = false;
	public final List actions = new ArrayList();

	/**
	 * Pairs the i-th view with the i-th action. Null views are skipped, and views beyond the last
	 * action are hidden with their listeners cleared; one action with two views hides the second
	 * view.
	 */
	public final void bindActions(final List imageViews) {
		for (int i = 0; i < imageViews.size(); i++) {
			final ImageView view = (ImageView) imageViews.get(i);
			if (view != null) {
				if (i < actions.size()) {
					final MenuAction action = (MenuAction) actions.get(i);
					view.setVisibility(View.VISIBLE);
					view.setImageResource(action.iconRes);
					view.setSelected(action.selected);
					view.setOnClickListener(action.listener);
				} else {
					view.setVisibility(View.GONE);
					view.setOnClickListener(null);
				}
			}
		}
	}

	public final void addAction(@NonNull final MenuAction action) {
		actions.add(action);
	}
}
