package jp.co.sydatra.ebook.core.renderer.paint;

/**
 * The look a HighlightPaint draws its text with; text attributes tell styles apart by their hash.
 */
public class HighlightStyle {
}
