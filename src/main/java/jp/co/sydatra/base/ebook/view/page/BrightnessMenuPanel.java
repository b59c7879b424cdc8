/*
 * Runs the brightness popup of the viewer's bottom menu, wiring the slider, the step buttons, the
 * system-brightness and sleep toggles and the page color buttons. Every listener it creates holds
 * this panel and reaches the menu through it. They share menu.textScale as the current brightness,
 * from 0 to 1. syncViews reads the stored preferences back and applies brightness to the activity
 * window. It disables the slider and step buttons while system brightness is on, and shows the
 * color group only for OMF books.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.SeekBar;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.ScreenBrightness;
import jp.co.sydatra.base.ebook.view.BaseDialog;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class BrightnessMenuPanel extends BaseDialog {
		/**
		 * Owning bottom menu. It supplies the activity, the page view's book format and the shared
		 * textScale.
		 */
		final ViewerBottomMenuFragment menu;
		
		BrightnessMenuPanel(ViewerBottomMenuFragment menu, Activity activity, int layoutId) {
			super(activity, layoutId);
			this.menu = menu;
			// BaseDialog's constructor calls these before menu is set, so they return at once
			// there and run here.
			initViews();
			syncViews();
		}
		
		@Override
		public void initViews() {
			if (menu == null) return;
			SeekBar seekBar = (SeekBar) findChildView(ViewIds.seekbar_brightness);
			seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
			findChildView(ViewIds.viewer_button_brightness_usesystem).setOnClickListener(new SystemBrightnessClickListener(this));
			findChildView(ViewIds.viewer_button_brightness_sleep_off).setOnClickListener(new SleepOffClickListener(this));

			// Every clickable child of the brightness row gets one shared listener, which acts
			// only on the smaller and larger buttons.
			ViewerBottomMenuFragment.setClickListenerRecursive((ViewGroup) findChildView(ViewIds.viewer_popupmenu_layout_brightness), 
					new BrightnessStepListener(this, seekBar));
			ViewerBottomMenuFragment.setClickListenerRecursive((ViewGroup) findChildView(ViewIds.viewer_layout_color), new ColorOptionClickListener(this));
		}

		@Override
		public void syncViews() {
			if (menu == null) return;
			// 色設定は OMF 形式のときだけ表示する
			boolean visible = !AppConfig.omfNeedsOptIn || PrefsStore.getBooleanPreference("page_omf_enabled", false);
			visible = visible && ("OMF".equals(menu.pageView.getBookFormat()));
			SeekBar seekBar = (SeekBar) findChildView(ViewIds.seekbar_brightness);
			
			// A stored code other than 0 to 3 hits default and leaves the group's selection as it
			// was.
			switch (PrefsStore.getIntPreference("page_color", 0)) {
			case 1:
				// セピア
				setGroupSelection(ViewIds.viewer_layout_color, ViewIds.button_color_sepia);
				break;
			case 2:
				// ロコン
				setGroupSelection(ViewIds.viewer_layout_color, ViewIds.button_color_lowcontrast);
				break;
			case 3:
				// 反転
				setGroupSelection(ViewIds.viewer_layout_color, ViewIds.button_color_invert);
				break;
			case 0:
				setGroupSelection(ViewIds.viewer_layout_color, ViewIds.button_color_none);
				break;
			default:
				break;
			
			}
			ViewHelper.setSelectedState(findChildView(ViewIds.viewer_button_brightness_usesystem), 
					PrefsStore.getBooleanPreference("page_brightness_system", true));
			ViewHelper.setSelectedState(findChildView(ViewIds.viewer_button_brightness_sleep_off), 
					PrefsStore.getBooleanPreference("page_sleep", false));

			// 0〜1で保持
			menu.textScale = PrefsStore.getIntPreference("page_brightness", 50);
			menu.textScale /= 100;
			seekBar.setMax(10);
			seekBar.setProgress((int) (seekBar.getMax() * menu.textScale));
			// Applies the stored level, or system mode, to the window each time the views are
			// synced.
			ScreenBrightness.applyBrightness(menu.getActivity(), menu.getActivity().getWindow(), 
					PrefsStore.getBooleanPreference("page_brightness_system", true), menu.textScale);

			ViewHelper.setEnabledWithAlpha(findChildView(ViewIds.seekbar_brightness), 
					!PrefsStore.getBooleanPreference("page_brightness_system", true));
			ViewHelper.setEnabledWithAlpha(findChildView(ViewIds.button_brightness_smaller), 
					!PrefsStore.getBooleanPreference("page_brightness_system", true));
			ViewHelper.setEnabledWithAlpha(findChildView(ViewIds.button_brightness_larger), 
					!PrefsStore.getBooleanPreference("page_brightness_system", true));
			ViewHelper.setVisibleOrGone(findChildView(ViewIds.viewer_layout_color), visible);
		}
	}
