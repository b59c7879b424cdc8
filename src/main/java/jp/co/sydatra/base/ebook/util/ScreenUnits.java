/*
 * Converts sizes using the display metrics of the application context from EbookApplication.
 */
package jp.co.sydatra.base.ebook.util;

import android.util.TypedValue;

import jp.co.sydatra.base.ebook.EbookApplication;

public final class ScreenUnits {

	public final static float getDensity(){
		return EbookApplication.getAppContext().getResources().getDisplayMetrics().density;
	}

	/**
	 * フォント用の密度（scaledDensity に係数を掛けたもの）
	 */
	public final static float getScaledFontDensity(){
		// E.g. a scaledDensity of 2.0 gives a font density of 1.2.
		final float MAGIC_DENSITY_FACTOR = 0.6f; //係数0.6f
		return EbookApplication.getAppContext().getResources().getDisplayMetrics().scaledDensity * MAGIC_DENSITY_FACTOR;
	}
	
	/*
	 *  dpを実ピクセルに変換する
	 *  @param dp 指定したい論理密度
	 *	@return 調整後の実ピクセル密度	
	 */
	public final static float dpToPx(float dp) {
	    // E.g. at density 1.5, 10 dp becomes 15.0 pixels.
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, EbookApplication.getAppContext().getResources().getDisplayMetrics());
	}
	
}
