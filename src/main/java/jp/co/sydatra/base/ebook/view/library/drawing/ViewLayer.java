package jp.co.sydatra.base.ebook.view.library.drawing;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import jp.co.sydatra.ebook.animation.Layer;

/**
 * Layer to draw a View.
 * 
 */
public final class ViewLayer extends Layer {

    /** view to draw. */
    public View view;

    /** bounds used by view. */
    public final float[] bounds = new float[4];

    /**
     * converts MeasureSpec mode for View.measure().
     * 
     * @param aLayoutParamsSize layout params size.
     * @return measure spec value.
     */
    public static int toMeasureMode(final int aLayoutParamsSize) {
        // The WRAP_CONTENT and MATCH_PARENT sentinels both become UNSPECIFIED. Any other value is
        // treated as an explicit size and gets EXACTLY.
        switch (aLayoutParamsSize) {
        case ViewGroup.LayoutParams.WRAP_CONTENT:
        case ViewGroup.LayoutParams.MATCH_PARENT:
            return View.MeasureSpec.UNSPECIFIED;
        default:
            return View.MeasureSpec.EXACTLY;
        }
    }

    /**
     * draws the View.
     * 
     */
    @Override
    public void onDraw(final Canvas aCanvas) {
        if (view != null) {
            // The view draws using its own current size and position. It is not measured or laid
            // out here.
            view.draw(aCanvas);
        }
    }

}
