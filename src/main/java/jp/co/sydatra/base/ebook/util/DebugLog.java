/*
 * Guards log formatting with AppConfig flags: infoEnabled for logInfo, taggedEnabled for
 * logInfoTagged, and debugEnabled for the rest. Each method prefixes the template with the
 * bracketed tag and calls String.format. It throws away both the result and any formatting
 * exception. logEntry only reads the tag, and the two error variants skip formatting when args is
 * null.
 */
package jp.co.sydatra.base.ebook.util;

/**
 * デバッグ用、ログ操作ユーティリティクラス
 */
public final class DebugLog {

	public static void logEntry(Class classType) {
		String tag = classType.getSimpleName();
		if(AppConfig.debugEnabled) {
		}
	}

	public static void logInfo(Class classType, String template, Object... args) {
		String tag = classType.getSimpleName();
		if(AppConfig.infoEnabled) {
			template = "["+tag+"] "+template;
			try {
				String.format(template, args);
			} catch(Exception ex) {
			}
		}
	}

	public static void logInfoTagged(String tag, String template, Object... args) {
		if(AppConfig.taggedEnabled) {
			template = "["+tag+"] "+template;
			try {
				String.format(template, args);
			} catch(Exception ex) {
			}
		}
	}

	public static void logError(Class classType, String template, Object... args) {
		String tag = classType.getSimpleName();

		if(AppConfig.debugEnabled) {
			template = "["+tag+"] "+template;
			if(args!=null) {
				try {
					String.format(template, args);
				} catch(Exception ex) {
				}
			}
		}
	}

	public static void logErrorTagged(String tag, String template, Object... args){
		if(AppConfig.debugEnabled) {
			template = "["+tag+"] "+template;
			if(args!=null) {
				try {
					String.format(template, args);
				} catch(Exception ex) {
				}
			}
		}
	}
}
