package jp.co.sydatra.ebook.core.common.data;

/**
 * A highlight over the characters from start to end index, drawn in its colour or underlined.
 */
public interface HBAnnotation {
	public long getStartIndex();

	public long getEndIndex();

	public int getDrawColor();

	public boolean isUnderLine();
}
