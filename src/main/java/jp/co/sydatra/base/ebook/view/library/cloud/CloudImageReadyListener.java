/*
 * Receives a loaded cover bitmap and whether its item is flagged deleted.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import android.graphics.Bitmap;

public interface CloudImageReadyListener {
    
    public abstract void onImageLoaded(Bitmap bitmap, boolean deleted);

}
