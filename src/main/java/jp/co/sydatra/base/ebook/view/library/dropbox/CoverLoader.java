/*
 * Supplies the cover bitmap for one row and is run by the asynchronous image queue that
 * BookAdapter.getView feeds.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.util.BitmapProvider;

final class CoverLoader implements BitmapProvider {

    final ExportItemView itemView;
    final Book book;

    CoverLoader(ExportItemView itemView, Book book) {
        this.itemView = itemView;
        this.book = book;
    }

    @Override
    public final Bitmap getBitmap() {
        BookAdapter adapter = this.itemView.adapter;
        itemView.getContext();
        String imagePath = this.book.getThumbnailPath();
        book.getTitle();
        // A book without a thumbnail path, or whose file cannot be decoded, gets the adapter's
        // shared template, which may itself be null.
        if (imagePath == null) {
            return adapter.coverTemplate;
        }
        // Decoded at full size, unlike the downscaled template.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        return (bitmap != null) ? bitmap : adapter.coverTemplate;
    }
}
