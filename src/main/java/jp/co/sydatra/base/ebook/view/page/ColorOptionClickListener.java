/*
 * Each of the four color buttons marks itself selected in the color group and stores its code
 * under page_color. It then asks the viewer activity to reapply reader settings before playing the
 * tap animation. The listener is attached to every child of the group, so clicks on other children
 * fall through all branches and change nothing. The button selection is updated here directly
 * rather than through syncViews.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.view.animation.AnimationUtils;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.ViewHelper;

/**
 * Stores page color codes 0 none, 1 sepia, 2 low contrast and 3 invert. These must match the codes
 * BrightnessMenuPanel.syncViews maps back to buttons.
 */
final class ColorOptionClickListener implements View.OnClickListener {
		final BrightnessMenuPanel panel;

		ColorOptionClickListener(BrightnessMenuPanel panel) {
			super();
			this.panel = panel;
		}
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Code 0 clears any color mode. syncViews maps 0 back to this same button.
			if (id == ViewIds.button_color_none) {
				panel.setGroupSelection(ViewIds.viewer_layout_color, id);
				PrefsStore.setIntPreference("page_color", 0);
				panel.menu.getViewerActivity().applyReaderSettings();

				ViewHelper.startAnimationIfShown(v, AnimationUtils.loadAnimation(panel.menu.getActivity(), AnimRes.scale_in_over));
			} else if (id == ViewIds.button_color_sepia) {
				panel.setGroupSelection(ViewIds.viewer_layout_color, id);
				PrefsStore.setIntPreference("page_color", 1);
				panel.menu.getViewerActivity().applyReaderSettings();

				ViewHelper.startAnimationIfShown(v, AnimationUtils.loadAnimation(panel.menu.getActivity(), AnimRes.scale_in_over));
			} else if (id == ViewIds.button_color_lowcontrast) {
				panel.setGroupSelection(ViewIds.viewer_layout_color, id);
				PrefsStore.setIntPreference("page_color", 2);
				panel.menu.getViewerActivity().applyReaderSettings();

				ViewHelper.startAnimationIfShown(v, AnimationUtils.loadAnimation(panel.menu.getActivity(), AnimRes.scale_in_over));
			} else if (id == ViewIds.button_color_invert) {
				// Code 3 matches case 3 in syncViews, which reselects the invert button when the
				// panel syncs.
				panel.setGroupSelection(ViewIds.viewer_layout_color, id);
				PrefsStore.setIntPreference("page_color", 3);
				panel.menu.getViewerActivity().applyReaderSettings();

				ViewHelper.startAnimationIfShown(v, AnimationUtils.loadAnimation(panel.menu.getActivity(), AnimRes.scale_in_over));
			}
		}
	}
