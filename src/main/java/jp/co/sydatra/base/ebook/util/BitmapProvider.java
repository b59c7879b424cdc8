/*
 * Supplies a Bitmap on demand; AsyncImageBitmapFunction reads its input through this.
 */
package jp.co.sydatra.base.ebook.util;

import android.graphics.Bitmap;

public interface BitmapProvider {
    Bitmap getBitmap();
}
