/*
 * Hands a finished cover image to the loader's listener, passing the bitmap together with the
 * program detail's delete flag.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import android.graphics.Bitmap;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.util.Callback;

public final class CloudImageCallback implements Callback {
    
    final CloudImageLoader owner;
    final ProgramDetail detail;
    
    public CloudImageCallback(CloudImageLoader cloudImageLoader, ProgramDetail prgd) {
        owner = cloudImageLoader;
        detail = prgd;
    }

    @Override
    public final void onResult(Object result) {
        Bitmap bitmap = (Bitmap) result;
        // The pending task is cleared before the listener runs, so a cancel call made from inside
        // the listener finds nothing left to cancel.
        owner.loadTask = null;
        if (owner.listener != null) {
            owner.listener.onImageLoaded(bitmap, detail.isDeleteFlag());
        }
    }

}
