package jp.co.sydatra.base.ebook.view.library.drawing;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import jp.co.sydatra.ebook.animation.Layer;

/**
 * Layer to draw a drawable.
 * 
 */
public final class DrawableLayer extends Layer {
    
    /** drawable to draw. */
    public Drawable drawable;
 
    /** bounds used by drawable. */
    private final float[] bounds = new float[4];
    
    /** bounds to set for drawable. */
    private final Rect clipRect = new Rect();

    /**
     * draws the drawable. Clip by the bounds.
     * 
     */
    @Override
    public void onDraw(final Canvas aCanvas) {
        // A null drawable draws nothing.
        if (drawable != null) {
            getBounds(bounds);
            // Bounds are [left, top, width, height], and the int casts truncate, so a left of 10.7
            // becomes 10.
            clipRect.set(
                    (int) bounds[0],
                    (int) bounds[1],
                    (int) (bounds[0] + bounds[2]),
                    (int) (bounds[1] + bounds[3]));
            
            drawable.setBounds(clipRect);
            // save and restore are paired so the clip does not carry over to later drawing on this
            // canvas.
            aCanvas.save(Canvas.CLIP_SAVE_FLAG);
            aCanvas.clipRect(clipRect);
            drawable.draw(aCanvas);
            aCanvas.restore();
        }
    }
    
}
