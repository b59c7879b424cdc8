/*
 * Result handler for a thumbnail load: it casts the result to Bitmap and passes it with its view
 * to StoreThumbnailView.setBitmap; a null result passes through as null.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.graphics.Bitmap;

import jp.co.sydatra.base.ebook.util.Callback;

final class ThumbnailBitmapCallback
        implements Callback
{
    final StoreThumbnailView thumbnailView;

    ThumbnailBitmapCallback(StoreThumbnailView thumbnailView)
    {
        super();
        this.thumbnailView = thumbnailView;
    }

    public final void onResult(Object bitmap)
    {
        StoreThumbnailView.setBitmap(thumbnailView, (Bitmap) bitmap);
    }

}
