/*
 * Handles taps in the page-margin button group. The tapped button's id picks a margin code, and
 * that code is saved under the "page_margin" preference. The panel then marks the button as the
 * group's selection, and the viewer activity is asked to re-apply its layout so the new margin
 * takes effect.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.PrefsStore;

final class BlankMarginClickListener implements View.OnClickListener {

    final TextMenuPanel panel;

    BlankMarginClickListener(TextMenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        // Codes written here must stay in step with the switch in TextMenuPanel.syncViews.
        int id = v.getId();
        // Small stores 1, normal 0 and large 2. An id that matches none of the three buttons
        // leaves the preference and the selection untouched.
        if (id == ViewIds.viewer_button_blank_small) {
            PrefsStore.setIntPreference("page_margin", 1);
            panel.setGroupSelection(ViewIds.viewer_layout_blank, id);
            panel.fragment.getViewerActivity().applyLayoutType();
        } else if (id == ViewIds.viewer_button_blank_normal) {
            PrefsStore.setIntPreference("page_margin", 0);
            panel.setGroupSelection(ViewIds.viewer_layout_blank, id);
            panel.fragment.getViewerActivity().applyLayoutType();
        } else if (id == ViewIds.viewer_button_blank_large) {
            PrefsStore.setIntPreference("page_margin", 2);
            panel.setGroupSelection(ViewIds.viewer_layout_blank, id);
            panel.fragment.getViewerActivity().applyLayoutType();
        }
    }
}
