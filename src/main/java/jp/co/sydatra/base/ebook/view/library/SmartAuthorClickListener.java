/*
 * Switches the current shelf to the author section type when that option is tapped, and refreshes
 * the library only when setSectionType returns true. Smart and regular shelves take the same path
 * here. The dialog is dismissed even when there is no current state.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.hybookdb.SmartSection;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

final class SmartAuthorClickListener implements View.OnClickListener {
    final SectionTypeDialog dialog;
    SmartAuthorClickListener(final SectionTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        final BookShelfManager bsm = this.dialog.libraryFragment.getCurrentLibraryState();
        if (bsm != null) {
            if (bsm.smart) {
                if (bsm.setSectionType(SmartSection.SMART_AUTHOR_SECTION.code)) {
                    this.dialog.libraryFragment.refreshLibrary();
                }
            } else {
                if (bsm.setSectionType(SmartSection.SMART_AUTHOR_SECTION.code)) {
                    this.dialog.libraryFragment.refreshLibrary();
                }
            }
        }
        this.dialog.dismiss();
    }
}
