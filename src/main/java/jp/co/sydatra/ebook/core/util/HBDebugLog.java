/*
 * Logging helpers that never write output. The exception methods do nothing. When debugEnabled is
 * true, the format methods build the message with String.format, throw it away and swallow any
 * format error. debugEnabled starts false, and isDebugEnabled reports it.
 */
package jp.co.sydatra.ebook.core.util;

import jp.co.sydatra.annotation.proguard.AssumeNoSideEffects;

/**
 * ログ出力クラス
 */
public class HBDebugLog {

	private static String TAG = "HBVCore";
	private static boolean debugEnabled = false;

	private static long timestampA = 0;
	private static long timestampB = 0;

	@AssumeNoSideEffects
	public static void logException(Exception ex) {
	}

	@AssumeNoSideEffects
	public static void logFormattedException(Exception ex, String format, Object... args) {
		// The format is checked for null, but args are not, so a null args array still goes to
		// String.format.
		if (debugEnabled && format != null) {
			try {
				// 書式化のみ行い、出力はしない
				String.format(format, args);
			} catch (Exception e) {
			}
		}
	}

	@AssumeNoSideEffects
	public static void logFormat(String format, Object... args) {
		// This guard checks args, not format. Calls with no extra arguments still pass an empty,
		// non-null array. A null format throws inside the try and is swallowed.
		if (debugEnabled && args != null) {
			try {
				// 書式化のみ行い、出力はしない
				String.format(format, args);
			} catch (Exception e) {
			}
		}
	}

	@AssumeNoSideEffects
	public static void logThrowable(final Throwable t) {
	}

	@AssumeNoSideEffects
	public static boolean isDebugEnabled() {
		return debugEnabled;
	}
}
