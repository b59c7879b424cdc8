/*
 * Flips the system-brightness toggle and applies brightness to the window with the new mode and
 * the current menu.textScale. It then stores the mode and enables the slider and step buttons only
 * when system brightness is off.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.ScreenBrightness;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class SystemBrightnessClickListener implements View.OnClickListener {
		final BrightnessMenuPanel panel;
		
		SystemBrightnessClickListener(BrightnessMenuPanel panel) {
			super();
			this.panel = panel;
		}

		@Override
		public void onClick(View view) {
			boolean checked = ViewHelper.toggleSelected(view);
			ScreenBrightness.applyBrightness(panel.menu.getActivity(), panel.menu.getActivity().getWindow(), checked, panel.menu.textScale);
			PrefsStore.setBooleanPreference("page_brightness_system", checked);
			// The enable state is read back from the preference stored just above, so the store
			// must come first. Swapping the two steps would leave the controls in their old state.
			ViewHelper.setEnabledWithAlpha(panel.findChildView(ViewIds.seekbar_brightness), 
					!PrefsStore.getBooleanPreference("page_brightness_system", true));
			ViewHelper.setEnabledWithAlpha(panel.findChildView(ViewIds.button_brightness_smaller), 
					!PrefsStore.getBooleanPreference("page_brightness_system", true));
			ViewHelper.setEnabledWithAlpha(panel.findChildView(ViewIds.button_brightness_larger), 
					!PrefsStore.getBooleanPreference("page_brightness_system", true));
		}
	}
