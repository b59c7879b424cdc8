/*
 * Reports whether the screen-size bits of the current configuration equal the xlarge value from
 * ScreenLayoutConstants.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenSizeUtil {

	public static boolean isXLargeScreen(Context context) {
		int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return screenSize == ScreenLayoutConstants.xlargeScreenLayout;
	}

}
