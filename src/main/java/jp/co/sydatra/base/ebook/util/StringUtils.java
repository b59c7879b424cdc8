package jp.co.sydatra.base.ebook.util;

/**
 * Checks on text typed by the user.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * True when s has at least one character.
	 */
	public static boolean hasContent(String s) {
		return s != null && s.length() > 0;
	}

	/**
	 * True when s has a character other than white space (ideographic space included).
	 */
	public static boolean isNotBlank(CharSequence s) {
		return s != null && trimIdeographicSpaces(s.toString()).length() > 0;
	}

	/**
	 * Removes leading and trailing white space, the ideographic space U+3000 included.
	 */
	public static String trimIdeographicSpaces(String s) {
		if (s == null) {
			return null;
		}
		int start = 0;
		int end = s.length();
		while (start < end && isSpace(s.charAt(start))) {
			start++;
		}
		while (end > start && isSpace(s.charAt(end - 1))) {
			end--;
		}
		return s.substring(start, end);
	}

	private static boolean isSpace(char c) {
		return c == '\u3000' || Character.isWhitespace(c);
	}
}
