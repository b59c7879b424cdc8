package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Rect;

import jp.co.sydatra.ebook.core.common.config.HBFont;

/**
 * Holds the settings for one render pass. create fills every field.
 */
public class RenderSettings {

	private Rect bounds;
	private long offset;
	private int gap;
	private float scale;
	private int margin;
	private boolean vertical;
	private HBFont font;
	private HBFont fallbackFont;
	private int colorMode;

	/**
	 * gap is the last parameter but is set before the fonts. Setter order has no effect.
	 */
	public static RenderSettings create(Rect bounds, long offset, float scale, int margin, boolean vertical, HBFont font, HBFont fallbackFont, int colorMode, int gap) {
		RenderSettings rsi = new RenderSettings();
		rsi.setBounds(bounds);
		rsi.setOffset(offset);
		rsi.setScale(scale);
		rsi.setMargin(margin);
		rsi.setVertical(vertical);
		rsi.setGap(gap);
		rsi.setFont(font);
		rsi.setFallbackFont(fallbackFont);
		rsi.setColorMode(colorMode);
		return rsi;
	}

	/**
	 * @return the bounds
	 */
	public Rect getBounds() {
		// Returns a copy, so callers cannot change the stored bounds.
		return new Rect(bounds);
	}

	/**
	 * @param scale
	 *            セットする scale
	 */
	public void setScale(float scale) {
		this.scale = scale;
	}

	/**
	 * @param margin
	 *            セットする margin
	 */
	public void setMargin(int margin) {
		this.margin = margin;
	}

	/**
	 * @param offset
	 *            セットする offset
	 */
	public void setOffset(long offset) {
		this.offset = offset;
	}

	/**
	 * @param bounds
	 *            セットする bounds
	 */
	public void setBounds(Rect bounds) {
		// Stores a copy, so later edits to the caller's Rect do not show through.
		this.bounds = new Rect(bounds);
	}

	/**
	 * @param font
	 *            セットする font
	 */
	public void setFont(HBFont font) {
		// Stored by reference, unlike bounds, so later changes to the HBFont are seen here.
		this.font = font;
	}

	/**
	 * @param vertical
	 *            セットする vertical
	 */
	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

	/**
	 * @return the offset
	 */
	public long getOffset() {
		return offset;
	}

	/**
	 * @param gap
	 *            the gap to set
	 */
	public void setGap(int gap) {
		this.gap = gap;
	}

	/**
	 * @param fallbackFont
	 *            the fallbackFont to set
	 */
	public void setFallbackFont(HBFont fallbackFont) {
		// Also stored by reference.
		this.fallbackFont = fallbackFont;
	}

	/**
	 * @return the margin
	 */
	public int getMargin() {
		return margin;
	}

	/**
	 * @param colorMode
	 *            セットする colorMode
	 */
	public void setColorMode(int colorMode) {
		this.colorMode = colorMode;
	}

	/**
	 * @return the gap
	 */
	public int getGap() {
		return gap;
	}

	/**
	 * @return the scale
	 */
	public float getScale() {
		return scale;
	}

	/**
	 * @return the vertical
	 */
	public boolean isVertical() {
		return vertical;
	}

	/**
	 * @return the font
	 */
	public HBFont getFont() {
		return font;
	}

	/**
	 * @return the fallbackFont
	 */
	public HBFont getFallbackFont() {
		return fallbackFont;
	}

	/**
	 * @return the colorMode
	 */
	public int getColorMode() {
		return colorMode;
	}
}
