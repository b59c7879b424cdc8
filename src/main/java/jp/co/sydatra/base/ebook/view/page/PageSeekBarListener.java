/*
 * Connects the page seek bar to the viewer. Every progress change goes to activity.updateProgress,
 * and only user changes move the page view. Starting a drag saves the current character index on
 * the undo stack. Ending a drag enables the undo button when the stack is not empty and schedules
 * the overlay to hide automatically.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.widget.SeekBar;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ViewerActivity activity;

    PageSeekBarListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        this.activity.updateProgress(progress);
        // Progress set from code is not fed back into navigation; only the user's drag changes the
        // page.
        if (fromUser) {
            this.activity.pageView.navigatePageIndex(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // 現在位置をUndoスタックに退避
        if (this.activity.undoStack.size() == 0
                || this.activity.undoStack.peek().longValue() != this.activity.lastCharacterIndex) {
            this.activity.undoStack.push(this.activity.lastCharacterIndex);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The size check enables undo only when there is an entry to return to.
        if (this.activity.undoStack.size() > 0) {
            ViewHelper.setEnabledWithAlpha(this.activity
                    .findViewById(ViewIds.button_undo), true);
        }
        this.activity.overlay.scheduleAutoHide();
    }
}
