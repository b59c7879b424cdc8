package jp.co.sydatra.ebook.core.common.data;

/**
 * An entry of a book's table of contents.
 */
public interface HBBookIndex {
	public String getTitle();

	public long getCharacterIndex();
}
