/*
 * Handles clicks from the brightness row. The smaller and larger buttons move menu.textScale by a
 * tenth, clamped to 0 and 1, then apply it to the window, store it as a percent and move the
 * slider to match. Clicks from any other child in the row do nothing. Moving the slider from code
 * reports fromUser false, so BrightnessSeekListener does not store again.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.ScreenBrightness;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class BrightnessStepListener implements View.OnClickListener {
		final BrightnessMenuPanel panel;
		final SeekBar seekBar;
		
		BrightnessStepListener(BrightnessMenuPanel panel, SeekBar seekBar) {
			super();
			this.panel = panel;
			this.seekBar = seekBar;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == ViewIds.button_brightness_smaller) {
				// Example: 0.5 becomes 0.4, is stored as 40, and the slider is set to step 4 of
				// 10. At 0.0 the level stays 0.0, but it is still applied and stored.
				panel.menu.textScale = Math.max(panel.menu.textScale - 0.1f, 0.0f);
				ScreenBrightness.applyBrightness(panel.menu.getActivity(), panel.menu.getActivity().getWindow(), 
						PrefsStore.getBooleanPreference("page_brightness_system", true), panel.menu.textScale);
				PrefsStore.setIntPreference("page_brightness", (int)(panel.menu.textScale * 100));
				seekBar.setProgress((int) (seekBar.getMax() * panel.menu.textScale));

				ViewHelper.startAnimationIfShown(v, AnimationUtils.loadAnimation(panel.menu.getActivity(), AnimRes.scale_in_over));
			} else if (id == ViewIds.button_brightness_larger){
				// Capped at 1.0, so further taps at the top keep storing 100 and leave the slider
				// at its max.
				panel.menu.textScale = Math.min(panel.menu.textScale + 0.1f, 1.0f);
				ScreenBrightness.applyBrightness(panel.menu.getActivity(), panel.menu.getActivity().getWindow(), 
						PrefsStore.getBooleanPreference("page_brightness_system", true), panel.menu.textScale);
				PrefsStore.setIntPreference("page_brightness", (int)(panel.menu.textScale * 100));
				seekBar.setProgress((int) (seekBar.getMax() * panel.menu.textScale));

				ViewHelper.startAnimationIfShown(v, AnimationUtils.loadAnimation(panel.menu.getActivity(), AnimRes.scale_in_over));
			}
		}

	}
