/*
 * Click handler for the left menu's bottom button that turns the menu's edit mode off.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

final class EditModeExitClickListener implements View.OnClickListener {
	final LeftMenuFragment leftMenu;
	EditModeExitClickListener(LeftMenuFragment fragment) {
		leftMenu = fragment;
	}
	@Override
	public void onClick(View v) {
		leftMenu.setEditMode(false);
	}
}
