/*
 * Holds one author's name and kana as filled in by PreinstallParser.
 */
package jp.co.sydatra.base.ebook.b;

public final class Author2 {
	public String name;
	public String kana;
}
