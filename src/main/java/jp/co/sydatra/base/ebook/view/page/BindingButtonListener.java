/*
 * Handles clicks on the two binding buttons in the bottom menu. A click writes a binding value
 * into the page view's book form and adjusts the layout type to match. It then applies the form
 * through the viewer activity, marks the clicked button selected in its group, and flips the style
 * icons to the new facing.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;

final class BindingButtonListener implements View.OnClickListener {
    final BottomMenuPanel panel;

    BindingButtonListener(BottomMenuPanel bottomMenuPanel) {
        this.panel = bottomMenuPanel;
    }

    @Override
    public final void onClick(View view) {
        // Book type 0 is counted as a comic, the same test BottomMenuPanel uses when it draws the
        // icons.
        boolean comic = this.panel.fragment.pageView.getBookType() == 0;
        boolean landscape = this.panel.fragment.getViewerActivity().landscape;
        int id = view.getId();
        if (id == ViewIds.viewer_button_binding_right) {
            HBBookForm bookForm = this.panel.fragment.pageView.getBookForm();
            // Binding 2 is right binding; syncViews selects the right button for 2. Layout type 7
            // becomes 6 here, and the left branch turns 6 into 7, so those two layout types follow
            // the binding.
            bookForm.setBinding(2);
            if (bookForm.getLayoutType() == 7) {
                bookForm.setLayoutType(6);
            }
            this.panel.fragment.getViewerActivity().applyBookForm(bookForm);
            this.panel.setGroupSelection(ViewIds.viewer_layout_binding, id);
            BottomMenuPanel bottomMenuPanel = this.panel;
            // rightBinding is true and animate is true, so the slide and curl icons flip to their
            // right-facing art.
            bottomMenuPanel.updateStyleIcons(landscape, comic, true, true);
        } else if (id == ViewIds.viewer_button_binding_left) {
            HBBookForm bookForm2 = this.panel.fragment.pageView.getBookForm();
            bookForm2.setBinding(1);
            if (bookForm2.getLayoutType() == 6) {
                bookForm2.setLayoutType(7);
            }
            this.panel.fragment.getViewerActivity().applyBookForm(bookForm2);
            this.panel.setGroupSelection(ViewIds.viewer_layout_binding, id);
            BottomMenuPanel bottomMenuPanel2 = this.panel;
            bottomMenuPanel2.updateStyleIcons(landscape, comic, false, true);
        }
    }
}
