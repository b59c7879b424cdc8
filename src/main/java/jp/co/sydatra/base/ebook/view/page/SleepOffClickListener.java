/*
 * Flips the sleep toggle's selected state, stores the new value under page_sleep and has the
 * viewer activity reapply reader settings.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class SleepOffClickListener implements View.OnClickListener {
		final BrightnessMenuPanel panel;

		SleepOffClickListener(BrightnessMenuPanel panel) {
			super();
			this.panel = panel;
		}

		@Override
		public void onClick(View view) {
			boolean checked = ViewHelper.toggleSelected(view);
			PrefsStore.setBooleanPreference("page_sleep", checked);
			panel.menu.getViewerActivity().applyReaderSettings();
		}
	}
