/*
 * Receives the library size as a long and writes it into the size text view, formatted by
 * LibraryInformationActivity.formatFileSize.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.widget.TextView;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;

final class LibrarySizeCallback extends NoOpListener {
    final LibraryInformationActivity activity;

    LibrarySizeCallback(final LibraryInformationActivity infoActivity) {
        activity = infoActivity;
    }

    @Override
    public void notifyLongValue(final long value) {
        // The update is skipped once the activity is finishing, so a late value does not touch a
        // closing screen.
        if (!activity.isFinishing()) {
            final TextView textView = (TextView) activity.findViewById(ViewIds.library_book_size);
            textView.setText(LibraryInformationActivity.formatFileSize(value));
        }
    }
}
