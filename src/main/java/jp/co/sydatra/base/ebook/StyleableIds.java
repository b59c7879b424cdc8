package jp.co.sydatra.base.ebook;

/**
 * Attribute sets read with obtainStyledAttributes.
 */
public final class StyleableIds {
	/** SimpleSpinner: the platform spinner's prompt. */
	public static final int[] Spinner = { android.R.attr.prompt };

	private StyleableIds() {
	}
}
