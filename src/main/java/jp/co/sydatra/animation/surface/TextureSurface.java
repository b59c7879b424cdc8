/*
 * A Surface2 backed by a TextureView. Locking and presenting map onto the view's lockCanvas and
 * unlockCanvasAndPost. The size is the view's current width and height. release does nothing.
 */
package jp.co.sydatra.animation.surface;

import android.graphics.Canvas;
import android.view.TextureView;

public final class TextureSurface implements Surface2 {
    final TextureView view;

    public TextureSurface(TextureView view) {
        this.view = view;
    }

    @Override
    public final void release() {
    }

    @Override
    public final void present(Canvas canvas) {
        view.unlockCanvasAndPost(canvas);
    }

    @Override
    public final int getWidth() {
        return view.getWidth();
    }

    @Override
    public final int getHeight() {
        return view.getHeight();
    }

    @Override
    public final Canvas lockCanvas() {
        // TextureView.lockCanvas returns null while no surface texture is available, and
        // CanvasRenderer then skips the frame.
        return view.lockCanvas();
    }
}
