package jp.co.sydatra.base.ebook.util;

@SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
public final class HtmlEscaper {

	/**
	 * Escapes <, > and &. Printable ASCII is kept. Every other char becomes a decimal entity, e.g.
	 * 'é' becomes "&#233;". Quotes pass through unchanged. content must not be null.
	 */
	public static String escapeHtml(CharSequence content) {
		return appendEscaped(
				new StringBuilder(), content, content.length()).toString();
	}

	private static StringBuilder appendEscaped(
			StringBuilder builder, CharSequence content, int end) {
		for (int pos = 0; pos < end; ++pos) {
			char c = content.charAt(pos);
			if (c == '<') {
				builder.append("&lt;");
			} else if (c == '>') {
				builder.append("&gt;");
			} else if (c == '&') {
				builder.append("&amp;");
			} else if (c <= '~' && c >= ' ') {
				// A run of n spaces becomes n-1 "&nbsp;" followed by one plain space. For example,
				// three spaces become "&nbsp;&nbsp; ".
				if (c == ' ') {
					while (pos + 1 < end && content.charAt(pos + 1) == ' ') {
						builder.append("&nbsp;");
						++pos;
					}
					builder.append(' ');
				} else {
					builder.append(c);
				}
			} else {
				int codePoint = c;
				if (Character.isHighSurrogate(c) && pos + 1 < end
						&& Character.isLowSurrogate(content.charAt(pos + 1))) {
					codePoint = Character.toCodePoint(c, content.charAt(++pos));
				}
				builder.append("&#").append(codePoint).append(";");
			}
		}
		return builder;
	}
}
