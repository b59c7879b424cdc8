/*
 * Takes the result of one thumbnail job for a grid cell and applies it only while the cell's tag
 * still holds the item id captured when the job started. A cell recycled for another bookmark is
 * left alone. On success the bitmap replaces the placeholder, and on failure the gray6 colour
 * resource is shown; in both cases the page number label is hidden.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;

final class ThumbnailLoadListener2 implements HBPageThumbnail.HBPageThumbnailListener {

    ThumbnailLoadListener2(final ThumbnailAdapter adapter, View itemView,
            long itemId, ImageView imageView, TextView indexView) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.itemId = itemId;
        this.imageView = imageView;
        this.indexView = indexView;
    }

    @Override
    public void onPageThumbnailComplete(HBPageThumbnail sender) {
        // ThumbnailAdapter sets the cell tag to a Long before the job is created, so the cast
        // holds for any bound cell.
        final long itemId = ((Long) itemView.getTag()).longValue();
        if (itemId == this.itemId) {
            final Bitmap bitmap = sender.getBitmap();
            imageView.setImageBitmap(bitmap);
            indexView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageThumbnailFailed() {
        final long itemId = ((Long) itemView.getTag()).longValue();
        if (itemId == this.itemId) {
            imageView.setImageResource(ColorRes.gray6);
            indexView.setVisibility(View.GONE);
        }
    }

    final ThumbnailAdapter adapter;
    final View itemView;
    final long itemId;
    final ImageView imageView;
    final TextView indexView;
}
