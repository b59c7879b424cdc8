/*
 * A Surface2 backed by a SurfaceHolder. Locking and presenting map onto the holder's lockCanvas
 * and unlockCanvasAndPost. The size comes from the surface frame rectangle. release does nothing.
 */
package jp.co.sydatra.animation.surface;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public final class HolderSurface implements Surface2 {
    final SurfaceHolder holder;

    public HolderSurface(SurfaceHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void release() {
    }

    @Override
    public final void present(Canvas canvas) {
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public final int getWidth() {
        // Reads the surface frame on every call, so the size follows the current surface.
        return holder.getSurfaceFrame().width();
    }

    @Override
    public final int getHeight() {
        return holder.getSurfaceFrame().height();
    }

    @Override
    public final Canvas lockCanvas() {
        return holder.lockCanvas();
    }
}
