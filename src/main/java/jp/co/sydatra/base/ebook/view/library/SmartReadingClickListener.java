/*
 * Switches the current shelf to the reading section type when that option is tapped. On a regular
 * shelf a successful switch also turns sorting on before the refresh; on a smart shelf only the
 * refresh follows. The dialog is dismissed in every case, including when no state exists.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.hybookdb.SmartSection;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

final class SmartReadingClickListener implements View.OnClickListener {
    final SectionTypeDialog dialog;

    SmartReadingClickListener(final SectionTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        final BookShelfManager bsm = this.dialog.libraryFragment.getCurrentLibraryState();
        if (bsm != null) {
            if (bsm.smart) {
                if (bsm.setSectionType(SmartSection.SMART_READING_SECTION.code)) {
                    this.dialog.libraryFragment.refreshLibrary();
                }
            } else {
                if (bsm.setSectionType(SmartSection.SMART_READING_SECTION.code)) {
                    bsm.setSortEnabled(true);
                    this.dialog.libraryFragment.refreshLibrary();
                }
            }
        }
        this.dialog.dismiss();
    }
}
