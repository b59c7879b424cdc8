/*
 * Undo button handler. It pops the latest saved character index, hides the overlay and moves to
 * the page holding that index, then disables the button once the stack is empty.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

import jp.co.sydatra.base.ebook.view.ViewHelper;

final class UndoClickListener implements View.OnClickListener {
    final ViewerActivity activity;

    UndoClickListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.undoStack.size() > 0) {
            long characterIndex = this.activity.undoStack.pop();
            int pageIndex = this.activity.pageView
                    .getPageIndexAtCharacterIndex(characterIndex);
            // A negative page index skips navigation, but the popped entry is still used up.
            if (pageIndex >= 0) {
                this.activity.overlay.setOverlayMode(OverlayMode.HIDDEN, null);
                this.activity.pageView.navigatePageIndex(pageIndex);
            }
        }
        // This is also checked when the stack was already empty on entry, so the button is
        // disabled in that case too.
        if (this.activity.undoStack.size() == 0) {
            ViewHelper.setEnabledWithAlpha(v, false);
        }
    }
}
