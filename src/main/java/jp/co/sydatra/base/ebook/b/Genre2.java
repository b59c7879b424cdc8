/*
 * Holds a genre's name and kana as filled in by PreinstallParser.
 */
package jp.co.sydatra.base.ebook.b;

public final class Genre2 {
	public String name;
	public String kana;
}
