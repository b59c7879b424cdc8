/*
 * Holds a book's layout settings as plain fields with no checks, so each setter keeps its value as
 * given; the copy constructor is the way to take an independent snapshot.
 */
package jp.co.sydatra.ebook.core.common.config;

/**
 * How a book is laid out on screen: layout type (the container that turns the pages), text
 * scale, binding, blank level and the fonts.
 */
public class HBBookForm {
	private int layoutType;
	/**
	 * Only this field starts non-zero: a new form has text scale 1.0, while layout type, binding
	 * and blank level start at 0 and both fonts at null.
	 */
	private float textScale = 1.0f;
	private int binding;
	private int blankLevel;
	private HBFont mainFont;
	private HBFont boldFont;

	public HBBookForm() {
	}

	public HBBookForm(HBBookForm form) {
		this.layoutType = form.layoutType;
		this.textScale = form.textScale;
		this.binding = form.binding;
		this.blankLevel = form.blankLevel;
		// Each font is rebuilt with HBFont's copy constructor, so changing the copy's fonts leaves
		// the source's alone; a null font stays null.
		this.mainFont = form.mainFont != null ? new HBFont(form.mainFont) : null;
		this.boldFont = form.boldFont != null ? new HBFont(form.boldFont) : null;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public float getTextScale() {
		return textScale;
	}

	public void setTextScale(float textScale) {
		this.textScale = textScale;
	}

	public int getBinding() {
		return binding;
	}

	public void setBinding(int binding) {
		this.binding = binding;
	}

	public int getBlankLevel() {
		return blankLevel;
	}

	public void setBlankLevel(int blankLevel) {
		this.blankLevel = blankLevel;
	}

	public HBFont getMainFont() {
		return mainFont;
	}

	public void setMainFont(HBFont mainFont) {
		this.mainFont = mainFont;
	}

	public HBFont getBoldFont() {
		return boldFont;
	}

	public void setBoldFont(HBFont boldFont) {
		this.boldFont = boldFont;
	}
}
