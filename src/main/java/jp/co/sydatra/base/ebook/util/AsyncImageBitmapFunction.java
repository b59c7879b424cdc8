/*
 * A Processor step that casts its input to BitmapProvider and returns that provider's Bitmap, so
 * any other input type throws ClassCastException.
 */
package jp.co.sydatra.base.ebook.util;

import android.graphics.Bitmap;

public final class AsyncImageBitmapFunction implements Processor {

    final AsyncImageView view;

    public AsyncImageBitmapFunction(AsyncImageView view) {
        this.view = view;
    }

    @Override
    public Object process(Object input) {
        BitmapProvider provider = (BitmapProvider) input;
        Bitmap bitmap = provider.getBitmap();
        return (bitmap);
    }
}
