/*
 * ImageView that shows a loaded bitmap with a 250 ms fade-in and tracks a pending load in
 * cancelable. showLoadedBitmap clears that handle once the image is shown, and cancelLoad cancels
 * and clears a pending one. All instances share one static OperationQueue.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {
    public static final OperationQueue operationQueue = new OperationQueue("AyncImageViewOperationQueue", 10);
    /**
     * Last accepted alpha, 0 to 255, reapplied after each fade-in.
     */
    int alpha = 255;
    public Cancelable cancelable;
    public AsyncImageView(Context context) {
        super(context);
    }
    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Shows a loaded bitmap with a short fade-in and restores the stored alpha.
    static void showLoadedBitmap(AsyncImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
        view.cancelable = null;
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(250L);
        view.startAnimation(animation);
        view.setAlpha(view.alpha);
    }

    public final void cancelLoad() {
        // Clearing the handle after cancel makes a second call do nothing.
        if (this.cancelable != null) {
            this.cancelable.cancel();
            this.cancelable = null;
        }
    }

    @Override
    public void setImageAlpha(int alpha) {
        // Values outside 0..255 are ignored, so setImageAlpha(300) leaves both the view and the
        // stored alpha unchanged.
        if (alpha >= 0 && alpha <= 255) {
            super.setAlpha(alpha);
            this.alpha = alpha;
        }
    }
}
