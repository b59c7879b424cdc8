/*
 * Decides tablet or phone from the screen-size bits of the app context's configuration and maps
 * the answer to a platform name string.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.res.Configuration;

import jp.co.sydatra.base.ebook.EbookApplication;

public final class DeviceType {

	/** プラットフォーム名 */
	public static String getPlatformName() {

		if (isTablet()) {
			return "androidtab";
		} else {
			return "android";
		}
	}

	public static boolean isTablet() {
		/* スクリーンサイズがlarge(3)かxlarge(4)ならタブレットとみなす */
		switch(EbookApplication.getAppContext().getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) {
		// Only large and xlarge count; small, normal and undefined sizes reach the final false.
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			return true;
		}
		return false;
	}

}
