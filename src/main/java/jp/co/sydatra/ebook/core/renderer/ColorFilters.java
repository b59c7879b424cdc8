/*
 * Maps an integer colour mode to a ColorMatrix and applies it either as an Android ColorFilter or
 * directly to one packed ARGB int. createModeMatrix builds modes 1 to 4 by chaining scale, warm,
 * saturation, contrast and invert matrices with postConcat, so each step applies to the output of
 * the one before. Any other mode yields null, which both public entry points treat as no change.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilters {
	public static int applyColorMode(int colorMode, int argb) {
		ColorMatrix matrix = createModeMatrix(colorMode);
		if (null != matrix) {
			return applyMatrix(matrix, argb);
		} else {
			return argb;
		}
	}

	private static int applyMatrix(ColorMatrix matrix, int argb) {
		return transformColor(matrix.getArray(), argb);
	}

	/**
	 * Treats the 20 floats as a row-major 4x5 matrix over R, G, B, A plus a constant, then
	 * truncates each result to int and clamps it to 0..255; e.g. the invert matrix turns opaque
	 * white 0xFFFFFFFF into 0xFF000000, since red becomes -255+255 = 0 and alpha 1020 clamps to
	 * 255.
	 */
	private static int transformColor(float[] matrix, int argb) {
		final float[] ELEMENTS = { (argb >> 16) & 0xff, (argb >> 8) & 0xff, (argb >> 0) & 0xff, (argb >> 24) & 0xff };
		final float[] newElements = new float[4];
		newElements[0] = matrix[0] * ELEMENTS[0] + matrix[1] * ELEMENTS[1] + matrix[2] * ELEMENTS[2] + matrix[3] * ELEMENTS[3] + matrix[4];
		newElements[1] = matrix[5] * ELEMENTS[0] + matrix[6] * ELEMENTS[1] + matrix[7] * ELEMENTS[2] + matrix[8] * ELEMENTS[3] + matrix[9];
		newElements[2] = matrix[10] * ELEMENTS[0] + matrix[11] * ELEMENTS[1] + matrix[12] * ELEMENTS[2] + matrix[13] * ELEMENTS[3] + matrix[14];
		newElements[3] = matrix[15] * ELEMENTS[0] + matrix[16] * ELEMENTS[1] + matrix[17] * ELEMENTS[2] + matrix[18] * ELEMENTS[3] + matrix[19];
		final int newArgb = Math.min(Math.max(0, (int) newElements[0]), 255) << 16 | Math.min(Math.max(0, (int) newElements[1]), 255) << 8 | Math.min(Math.max(0, (int) newElements[2]), 255) << 0 | Math.min(Math.max(0, (int) newElements[3]), 255) << 24;
		return newArgb;
	}

	private static ColorMatrix createWarmMatrix() {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setScale(0.96f, 0.93f, 0.86f, 1.0f);
		return matrix;
	}

	private static ColorMatrix createSaturationMatrix(float factor) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(factor);
		return matrix;
	}

	public static ColorMatrix createModeMatrix(int colorMode) {
		ColorMatrix matrix = null;
		switch (colorMode) {
		case 1:
			matrix = new ColorMatrix();
			matrix.postConcat(createScaleMatrix(0.95f));
			matrix.postConcat(createWarmMatrix());
			break;
		case 2:
			matrix = new ColorMatrix();
			matrix.postConcat(createSaturationMatrix(0.2f));
			matrix.postConcat(createScaleMatrix(0.95f));
			matrix.postConcat(createContrastMatrix(-0.4f));
			matrix.postConcat(createInvertMatrix());
			break;
		case 3:
			matrix = createInvertMatrix();
			break;
		case 4:
			matrix = new ColorMatrix();
			matrix.postConcat(createScaleMatrix(0.95f));
			matrix.postConcat(createContrastMatrix(-0.4f));
			break;
		}
		return matrix;
	}

	public static ColorFilter createColorFilter(int colorMode) {
		ColorMatrix matrix = createModeMatrix(colorMode);
		if (null == matrix) {
			return null;
		}
		return new ColorMatrixColorFilter(matrix);
	}

	/**
	 * Each colour becomes alpha minus itself, and the new alpha is the clamped sum of all four
	 * channels.
	 */
	private static ColorMatrix createInvertMatrix() {
		final ColorMatrix matrix = new ColorMatrix(new float[] { -1, 0, 0, 1, 0, 0, -1, 0, 1, 0, 0, 0, -1, 1, 0, 1, 1, 1, 1, 0 });
		return matrix;
	}

	/**
	 * Negative values pull channels toward the middle; with -0.4, mul is 0.6 and add is 51, so 0
	 * maps to 51 and 255 to 204.
	 */
	private static ColorMatrix createContrastMatrix(float value) {
		float mul = value + 1.0f;
		float add = (-0.5f * mul + 0.5f) * 255.0f;
		final ColorMatrix matrix = new ColorMatrix(new float[] { mul, 0, 0, 0, add, 0, mul, 0, 0, add, 0, 0, mul, 0, add, 0, 0, 0, 1, 0 });
		return matrix;
	}

	/**
	 * Scales by the reciprocal, so 0.95 raises colour channels by about 5.3 percent, e.g. 240
	 * becomes about 252.6, while alpha stays unchanged.
	 */
	private static ColorMatrix createScaleMatrix(float scale_a) {
		float scale_r = 1.0f / scale_a;
		ColorMatrix matrix = new ColorMatrix();
		matrix.setScale(scale_r, scale_r, scale_r, 1.0f);
		return matrix;
	}
}
