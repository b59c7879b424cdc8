package jp.co.sydatra.base.ebook.view.library.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import jp.co.sydatra.ebook.animation.Layer;

/**
 * badge layer drawing a circle with a text.
 * 
 */
public final class CircleBadge extends Layer {
    
    /** fill paint. */
    public final Paint fillPaint = new Paint();
    
    /** stroke paint. */
    private final Paint strokePaint = new Paint();
    
    /** text paint. */
    public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);
    
    /** text */
    public String text;
    
    /** radius */
    private float radius = 20f;
    
 
    /**
     * constructor.
     * 
     */
    public CircleBadge() {
        // The circle and text are drawn around this layer's origin (0, 0), so the badge is placed
        // by moving the layer, not by sizing it.
        super();
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        
        // set default paint parameters.
        fillPaint.setColor(Color.TRANSPARENT);
        // The fill is transparent by default, so only this white outline shows until fillPaint is
        // changed. The 3px stroke is centered on the 20px radius and spans about 18.5 to 21.5.
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(3f);
        // CENTER alignment makes x = 0 the horizontal middle of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(20);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }
    
    
    /**
     * draw this.
     * 
     */
    @Override
    public void onDraw(Canvas aCanvas) {
        // Null or empty text draws nothing at all, including the circle. The fill is drawn before
        // the stroke so the outline stays on top. The text y is its baseline, shifted so the glyphs
        // are vertically centered on the circle center.
        if (text != null && text.length() > 0) {
            aCanvas.drawCircle(0,  0, radius, fillPaint);
            aCanvas.drawCircle(0,  0, radius, strokePaint);
            aCanvas.drawText(text, 0, -(textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }
}
