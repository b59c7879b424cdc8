/*
 * Style resource ids for the app's dialogs and popup animations, held as constants; the dialog
 * theme comes from the resources package's alert dialog theme, the animations from this app's R.
 */
package jp.co.sydatra.base.ebook;

/**
 * Styles of the app's dialogs and popup animations.
 */
public final class StyleIds {
	public static final int AppTheme_Dialog = jp.co.sydatra.base.ebook.resources.StyleIds.Theme_Dialog_Alert;
	public static final int AnimationFloatInOut = R.style.AnimationFloatInOut;
	public static final int AnimationFloatInOutBottom = R.style.AnimationFloatInOutBottom;
	public static final int AnimationSlideInOutBottom = R.style.AnimationSlideInOutBottom;

	private StyleIds() {
	}
}
