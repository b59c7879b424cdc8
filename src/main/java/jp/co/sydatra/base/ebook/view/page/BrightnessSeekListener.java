/*
 * Turns user drags of the brightness slider into a 0-to-1 level, applies it to the window and
 * stores it as a percent.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.widget.SeekBar;

import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.ScreenBrightness;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
		final BrightnessMenuPanel panel;
		
		BrightnessSeekListener(BrightnessMenuPanel panel) {
			super();
			this.panel = panel;
		}
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// 何もしない
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// 何もしない
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// setProgress calls from syncViews and the step buttons arrive with fromUser false and
			// are ignored here, so they do not store a second time.
			if (fromUser) {
				// Progress 7 of max 10 gives 0.7, which the int cast below stores as 70.
				panel.menu.textScale = (float) seekBar.getProgress() / (float) seekBar.getMax();
				ScreenBrightness.applyBrightness(panel.menu.getActivity(), panel.menu.getActivity().getWindow(), 
						PrefsStore.getBooleanPreference("page_brightness_system", true), panel.menu.textScale);
				PrefsStore.setIntPreference("page_brightness", (int)(panel.menu.textScale * 100));
			}
		}
	}
