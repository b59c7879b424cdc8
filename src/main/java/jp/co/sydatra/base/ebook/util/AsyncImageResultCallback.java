/*
 * A Callback that casts its result to Bitmap and passes it, with the stored view, to
 * AsyncImageView.showLoadedBitmap. Any other result type throws ClassCastException.
 */
package jp.co.sydatra.base.ebook.util;

import android.graphics.Bitmap;

public final class AsyncImageResultCallback implements Callback {

    final AsyncImageView view;

    public AsyncImageResultCallback(AsyncImageView view) {
        this.view = view;
    }

    @Override
    public void onResult(Object output) {
        final Bitmap bitmap = (Bitmap) output;
        AsyncImageView.showLoadedBitmap(view, bitmap);
    }
}
