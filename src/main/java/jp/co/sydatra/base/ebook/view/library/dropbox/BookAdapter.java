/*
 * Lists the books offered for export, one ExportItemView row per Book, with covers loaded off the
 * UI thread. The constructor decodes a downscaled cover template once. Each row's CoverLoader
 * falls back to that shared bitmap when a book has no readable thumbnail. getView reuses recycled
 * rows after clearing their check mark, text and pending cover load, then queues a new cover load
 * through AsyncImageView's shared operation queue.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.util.AsyncImageBitmapFunction;
import jp.co.sydatra.base.ebook.util.AsyncImageResultCallback;
import jp.co.sydatra.base.ebook.util.AsyncImageView;

/**
 * 本棚に登録されている書籍をリスト表示する
 * ArrayAdapter
 */
public final class BookAdapter extends ArrayAdapter<Book> {

    /**
     * Shared fallback cover read by every CoverLoader; it stays null if decoding fails.
     */
    Bitmap coverTemplate;

    public BookAdapter(Context context, List<Book> objects) {
        super(context, 0, objects);
        this.coverTemplate = loadCoverTemplate(
                context, DrawableResources.cover_template);
    }

    /**
     * Decodes in two passes. The first only reads the image size into options; the second decodes
     * pixels scaled so the larger side ends up near 120 pixels.
     */
    private static Bitmap loadCoverTemplate(Context context, int resId) {
        Bitmap template = null;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            template = BitmapFactory.decodeStream(is, null, options);
            try {
                // Rewinds the stream so the second decode starts from the beginning; a failing
                // reset is ignored.
                is.reset();
            } catch (IOException e) {
            }
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // For a 480x640 resource this gives max(4, 5) = 5. A resource under 120 pixels on both
            // sides gives 0, which decodes at full size.
            options.inSampleSize = Math.max(options.outWidth  / 120, options.outHeight / 120);
            template = BitmapFactory.decodeStream(is, null, options);
        } finally {
            try { is.close(); } catch (IOException e) { }
        }
        return template;
    }

    @Override
    public final View getView(
        final int position, final View convertView, final ViewGroup parent) {

        // 選択項目のビューを取得
        ExportItemView item;
        // Fresh rows get a reference to this adapter so their CoverLoader can reach coverTemplate.
        if (convertView == null) {
            item = new ExportItemView(this, getContext());
        }
        else {
            // For a recycled row, clearing it first keeps the previous book's text, check mark or
            // late-arriving cover from showing on this row.
            item = (ExportItemView)convertView;

            // 初期化
            item.setChecked(false);
            item.coverImage.cancelLoad();
            item.titleText.setText("");
            item.authorText.setText("");
            item.publisherText.setText("");
        }

        // 選択項目の状態を設定
        final Book book = getItem(position);
        AsyncImageView coverImage = item.coverImage;
        CoverLoader coverLoader = new CoverLoader(item, book);
        // 読み込み中の処理を止めてから表紙画像の非同期読み込みを開始する
        coverImage.cancelLoad();
        // The returned handle is stored so a later cancelLoad on this view can stop this load when
        // the row is reused.
        coverImage.cancelable = AsyncImageView.operationQueue.load(
                new AsyncImageBitmapFunction(coverImage), coverLoader, new AsyncImageResultCallback(coverImage));
        coverImage.setAlpha(0);
        // Null fields are skipped, leaving the cleared or layout-default text in place.
        if (book.getTitle() != null) {
            item.titleText.setText(book.getTitle());
        }
        if (book.getAuthor() != null) {
            item.authorText.setText(book.getAuthor());
        }
        if (book.getPublisher() != null) {
            item.publisherText.setText(book.getPublisher());
        }
        return item;
    }
}
