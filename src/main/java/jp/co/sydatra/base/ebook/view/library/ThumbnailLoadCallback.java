/*
 * Puts image results into one cloud list item. A null bitmap is ignored. A finished image becomes
 * the thumbnail with selected set to FALSE, while a partial one is shown as a half-transparent
 * copy with selected set to TRUE. Each non-null result asks the list to redraw.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import jp.co.sydatra.base.ebook.view.library.cloud.CloudImageReadyListener;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudItem;

final class ThumbnailLoadCallback implements CloudImageReadyListener {
    final CloudItemCallbacks owner;
    final CloudItem holder;
    ThumbnailLoadCallback(final CloudItemCallbacks owner,
        final CloudItem holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onImageLoaded(final Bitmap bm, final boolean finish) {
        if (bm != null) {
            if (finish) {
                this.holder.setThumbnail(bm);
                this.holder.setSelected(Boolean.FALSE);
            } else {
                // 読み込み途中の画像は半透明にして表示する
                final int w = bm.getWidth();
                final int h = bm.getHeight();
                // The partial image is drawn at alpha 128 of 255 onto a new blank ARGB bitmap of
                // the same size, e.g. a 100 by 150 image gives a 100 by 150 copy, so the source
                // bitmap itself is left as it was.
                final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                final BitmapDrawable drawable =
                    new BitmapDrawable(this.owner.owner.getResources(), bm);
                drawable.setAlpha(128);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(canvas);
                this.holder.setThumbnail(bitmap);
                this.holder.setSelected(Boolean.TRUE);
            }
            // owner.owner is the fragment, whose listView repaints to show the new thumbnail.
            this.owner.owner.listView.requestRedraw();
        }
    }
}
