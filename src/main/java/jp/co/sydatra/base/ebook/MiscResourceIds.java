package jp.co.sydatra.base.ebook;

/**
 * XML resource ids of the preference screens (fixed in res/values/public.xml).
 */
public final class MiscResourceIds {
	public static final int agreement = R.xml.agreement;
	public static final int preferences = R.xml.preferences;

	private MiscResourceIds() {
	}
}
