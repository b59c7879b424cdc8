package jp.co.sydatra.base.ebook.util;

import android.content.res.Configuration;

public final class ScreenLayoutConstants {

	public static final int xlargeScreenLayout;

	static {
		// Fallback used when the field cannot be read.
		int xlarge = 4;
		// The field is read by reflection. If reading it throws anything, the fallback value
		// stays.
		try {
			xlarge = Configuration.class.getField(
					"SCREENLAYOUT_SIZE_XLARGE").getInt(Configuration.class);
		} catch (Throwable e) {
		}
		xlargeScreenLayout = xlarge;
	}
}
