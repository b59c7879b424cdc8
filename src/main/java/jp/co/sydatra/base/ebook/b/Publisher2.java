/*
 * Holds a publisher's name and kana as filled in by PreinstallParser.
 */
package jp.co.sydatra.base.ebook.b;

public final class Publisher2 {
	public String name;
	public String kana;
}
