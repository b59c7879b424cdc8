package jp.co.sydatra.base.ebook;

/**
 * XML resource ids of the preference screens.
 */
public final class MiscResourceIds {
	public static final int agreement = R.xml.agreement;

	private MiscResourceIds() {
	}
}
