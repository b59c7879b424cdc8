package jp.co.sydatra.base.ebook.view.library.drawing;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import jp.co.sydatra.ebook.animation.Layer;

/*
 * Layer to draw a text inside a bounds.
 * 
 */
public final class TextLayout extends Layer {
	
	/** text that layouted. */
	private String text = null;
	
	/** text width in pixels. */
	private int width = 0;
	
	/** text paint */
	private final TextPaint textPaint;
	
	/** layout. */
	private StaticLayout layout;
	
    /** line spacing multiplier. */
    private float lineSpacingMultiplier = 1f;
    
    /**
     * constructor.
     * 
     */
    public TextLayout() {
        super();
        
        // This paint keeps its default size, color and typeface until a setter is called.
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);
    }
    
    
    /*
     * Set the typeface assigned to this text attributes.
     * @param aTypeface
     */
    public void setTypeface(final Typeface aTypeface) {
        textPaint.setTypeface(aTypeface);
        // Every setter rebuilds the layout, so setting several attributes in a row builds several
        // layouts.
        rebuildLayout();
    }
    
    /**
     * sets size of the text in pixels.
     * 
     */
    public void setTextSize(final float aSize) {
        textPaint.setTextSize(aSize);
        rebuildLayout();
    }
    
    /**
     * sets width of the text in pixels.
     * 
     */
    public void setWidth(final int aWidth) {
        width = aWidth;
        rebuildLayout();
    }
    
    /**
     * sets text to draw.
     * 
     */
    public void setText(final String aText) {
        text = aText;
        rebuildLayout();
    }
    
    /**
     * sets text color.
     * 
     */
    public void setTextColor(final int aColor) {
        textPaint.setColor(aColor);
        rebuildLayout();
    }


    /**
     * returns the height of the laid out text in pixels, or zero if there is
     * no layout.
     * 
     */
    public int getLayoutHeight() {
        // This is 0 when the text is null or the width is not positive.
        return (layout != null) ? layout.getHeight() : 0;
    }


    /**
     * draws the text.
     * 
     */
    @Override
    public void onDraw(final Canvas aCanvas) {
        if (layout != null) {
            // The layout is drawn at the canvas origin, not at this layer's bounds.
            layout.draw(aCanvas);
        }
    }

    /**
     * rebuilds static layout from the attributes.
     * 
     */
    private void rebuildLayout() {
        // The layout is cleared first so that invalid attributes leave nothing to draw.
        layout = null;

        if (text != null && width > 0) {
            // The arguments are a spacing multiplier of 1, no extra spacing, and no font padding.
            layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, 0, false);
        }
    }
    
}
