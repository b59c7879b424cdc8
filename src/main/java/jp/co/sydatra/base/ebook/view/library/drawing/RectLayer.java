package jp.co.sydatra.base.ebook.view.library.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import jp.co.sydatra.ebook.animation.Layer;

/* 
 * RectLayer class. 
 * Layer to draw a filled rectangle over its bounds.
 * 
 */
public final class RectLayer extends Layer {
    
    /*
     * Bounds used by RectLayer#draw.
     */
    private final float[] bounds = new float[4];
    
    /*
     * The paint to use for drawRect method.
     */
    public final Paint paint = new Paint();

    /* 
     * The method to draw the rectangle with the specified bounds.
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Bounds come from getBounds, not getDrawingBounds as in the other layers here. Width and
        // height are converted into right and bottom edges.
        getBounds(bounds);
        canvas.drawRect(bounds[0], bounds[1], bounds[0] + bounds[2], bounds[1] + bounds[3], paint);
    }
}
