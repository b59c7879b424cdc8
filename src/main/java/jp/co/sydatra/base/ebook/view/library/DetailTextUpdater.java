/*
 * Fills the last date, file size and summary lines of the book detail view from a ListBookDetail.
 * Each line is built by LibraryShelfFragment3.buildLabelText from a label string, a value and the
 * given text color. When the delivered object is not a ListBookDetail, null included, all three
 * lines get their label with an empty value. That clears text left from a previous book.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ListBookDetail;

final class DetailTextUpdater extends NoOpListener {
    final LibraryShelfFragment3 libraryFragment;
    final int textColor;
    final View detailView;

    DetailTextUpdater(LibraryShelfFragment3 libraryShelfFragment, int color, View view) {
        this.libraryFragment = libraryShelfFragment;
        this.textColor = color;
        this.detailView = view;
    }

    @Override
    public final void notifyCancelled(Object obj) {
        SpannableStringBuilder text_lastdate;
        SpannableStringBuilder text_filesize;
        SpannableStringBuilder text_summary;
        if (obj instanceof ListBookDetail) {
            ListBookDetail listBookDetail = (ListBookDetail) obj;
            long fileSize = listBookDetail.getFileSize();
            String currentSizeText;
            // Sizes use decimal units. At or above 1,000,000,000 bytes gigabytes are shown, e.g.
            // 2,500,000,000 bytes becomes 2.5 followed by the gigabyte string.
            if (fileSize >= 1000000000L) {
                float gigabytes = fileSize / 1.0E+09f;
                currentSizeText = gigabytes + ((LibraryActivity) libraryFragment.getActivity()).getString(StringIds.library_book_size_gigabyte);
            } else if (fileSize >= 1000000L) {
                float megabytes = fileSize / 1.0E+06f;
                currentSizeText = megabytes + ((LibraryActivity) libraryFragment.getActivity()).getString(StringIds.library_book_size_megabyte);
            } else if (fileSize >= 1000L) {
                float kilobytes = fileSize / 1000.0f;
                currentSizeText = kilobytes + ((LibraryActivity) libraryFragment.getActivity()).getString(StringIds.library_book_size_kilobyte);
            } else {
                // Below 1,000, zero included, the raw long is shown with the byte string, e.g.
                // 512.
                currentSizeText = fileSize + ((LibraryActivity) libraryFragment.getActivity()).getString(StringIds.library_book_size_byte);
            }
            // The date text comes from LibraryBaseFragment.formatDate applied to the book's last
            // datetime.
            text_lastdate = LibraryShelfFragment3.buildLabelText(libraryFragment.getString(StringIds.library_label_lastdate),
                    LibraryBaseFragment.formatDate(listBookDetail.getLastDatetime()), textColor);
            text_filesize = LibraryShelfFragment3.buildLabelText(libraryFragment.getString(StringIds.library_label_filesize),
                    currentSizeText, textColor);
            text_summary = LibraryShelfFragment3.buildLabelText(libraryFragment.getString(StringIds.library_label_summary),
                    listBookDetail.getDescription(), textColor);
        } else {
            text_lastdate = LibraryShelfFragment3.buildLabelText(libraryFragment.getString(StringIds.library_label_lastdate),
                    "", textColor);
            text_filesize = LibraryShelfFragment3.buildLabelText(libraryFragment.getString(StringIds.library_label_filesize),
                    "", textColor);
            text_summary = LibraryShelfFragment3.buildLabelText(libraryFragment.getString(StringIds.library_label_summary),
                    "", textColor);
        }
        ((TextView) detailView.findViewById(ViewIds.library_detail_txt_reaading)).setText(text_lastdate);
        ((TextView) detailView.findViewById(ViewIds.library_detail_txt_filesize)).setText(text_filesize);
        ((TextView) detailView.findViewById(ViewIds.library_detail_txt_summary)).setText(text_summary);
    }
}
