package jp.co.sydatra.base.ebook.view.library.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import jp.co.sydatra.ebook.animation.Layer;

/*
 * TextLabel class.
 * Layer to draw a single line text aligned inside its bounds.
 *          
 */
public final class TextLabel extends Layer {
	/* default typeface */
	private static final Typeface defaultTypeface = Typeface.DEFAULT;
	
	/*
	 * text to draw 
	 */
    public String text = "";
    
    /*
     * horizontal align for draw
     */
    public int horizontalAlign = HorizontalAlign.START;

    /*
     * vertical align for draw include baseline adjust
     */
    public int verticalAlign = VerticalAlign.START;
    
    /*
     * bouns used by this class.
     */
    private float bounds[] = new float[] { 0, 0, 0, 0 };
    
    /*
     * text paint to draw text
     */
    public final Paint textPaint;
    
    /* reuse paint information */
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    
    /*
     * constructor.
     */
    public TextLabel() {
        super();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        
        // The defaults are the default typeface, 16px, and black.
        textPaint.setTypeface(defaultTypeface);
        textPaint.setTextSize(16);
        textPaint.setColor(Color.BLACK);

    }
    
    /*
     * Set the text size assigned to this paint attributes
     * @param aSize
     */
    public void setTextSize(final float aSize) {
        textPaint.setTextSize(aSize);
    }
    
    /*
     * Set the text color assigned to this paint attributes.
     * @param aColor
     */
    public void setTextColor(final int aColor) {
        textPaint.setColor(aColor);
    }

    /*
     * The method to draw the text to the canvas.
     * @param aCanvas
     */
    @Override
    public void onDraw(final Canvas aCanvas) {
        // ベースラインを考慮せずにboundsを取得
        getBounds(bounds);
        // The metrics are refreshed on every draw so that size or typeface changes made through
        // textPaint are picked up.
        textPaint.getFontMetrics(fontMetrics);

        // align writes into the same array and returns it, so no array is allocated per frame. The
        // returned x is the left edge of the text and y is its baseline.
        bounds = align(bounds, fontMetrics, textPaint.measureText(text), bounds[0], bounds[1], bounds[2], bounds[3], horizontalAlign, verticalAlign);
        // boundsを変更してboundsの左上の座標を指定（左下がベースライン）
        aCanvas.drawText(text, bounds[0], bounds[1], textPaint);
    }

    /**
     * Compute bounds for align text.
     * 
     * @param aOutputBounds Bounds to fill the result aligned bounds. (array
     *            with length 4)
     * @param aFontMetrics used font metrics.
     * @param aTextWidth text width
     * @param aLeft original bounds
     * @param aTop original bounds
     * @param aWidth original bounds
     * @param aHeight original bounds
     * @param aHorizontalAlign horizontal setting
     * @param aVerticalAlign vertical setting include decision of baseline
     *            position.
     * 
     * @return bounds filled bounds.
     * 
     */
    private float[] align(final float[] aOutputBounds, final Paint.FontMetrics aFontMetrics, final float aTextWidth, final float aLeft, final float aTop,
            final float aWidth, final float aHeight, final int aHorizontalAlign, final int aVerticalAlign) {
        // fontMetrics.top is negative, so subtracting it moves the baseline down from the top of
        // the box. Example: top -20 and bottom 5 give a text height of 25. In a 45px box at y 0,
        // centering gives 0 + 10 + 20 = 30.
        final float textHeight = aFontMetrics.bottom - aFontMetrics.top;
        // Align values are 1-based. An unmapped horizontal value leaves the drawing bounds
        // unchanged, and then y is the raw top, which is used as the baseline. An unmapped
        // vertical value keeps the top only.
        switch (AlignmentMap.horizontalMap[aHorizontalAlign - 1]) {
        case 1: // start.
            aOutputBounds[0] = aLeft;
            switch (AlignmentMap.verticalMap[aVerticalAlign - 1]) {
            case 1: // start
                aOutputBounds[1] = aTop - aFontMetrics.top;
                break;
            case 2: // center
                aOutputBounds[1] = aTop + (aHeight - textHeight) / 2f - aFontMetrics.top;
                break;
            case 3: // end
                aOutputBounds[1] = aTop + aHeight - textHeight - aFontMetrics.top;
                break;
            default:
                break;
            }
            break;
        case 2: // center.
            // Text wider than the box gives a negative offset, so it overflows equally on both
            // sides.
            aOutputBounds[0] = aLeft + (aWidth - aTextWidth) / 2f;
            switch (AlignmentMap.verticalMap[aVerticalAlign - 1]) {
            case 1: // start
                aOutputBounds[1] = aTop - aFontMetrics.top;
                break;
            case 2: // center
                aOutputBounds[1] = aTop + (aHeight - textHeight) / 2f - aFontMetrics.top;
                break;
            case 3: // end
                aOutputBounds[1] = aTop + aHeight - textHeight - aFontMetrics.top;
                break;
            default:
                break;
            }
            break;
        case 3: // end.
            // This uses the measured text width, so the text ends flush with the right edge.
            aOutputBounds[0] = aLeft + aWidth - aTextWidth;
            switch (AlignmentMap.verticalMap[aVerticalAlign - 1]) {
            case 1: // start
                aOutputBounds[1] = aTop - aFontMetrics.top;
                break;
            case 2: // center
                aOutputBounds[1] = aTop + (aHeight - textHeight) / 2f - aFontMetrics.top;
                break;
            case 3: // end
                aOutputBounds[1] = aTop + aHeight - textHeight - aFontMetrics.top;
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }

        return aOutputBounds;
    }
    
}
