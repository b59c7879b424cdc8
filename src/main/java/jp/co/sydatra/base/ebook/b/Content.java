/*
 * Mutable record of one preinstalled item read from XML; every value stays a string, and authors
 * is a raw list of Author2.
 */
package jp.co.sydatra.base.ebook.b;

import java.util.ArrayList;

public final class Content {
	public String contentId;
	public String contentName;
	public String extension;
	public String thumbExtension;
	public String title;
	public String titleKana;
	public ArrayList authors;
	public Publisher2 publisher;
	public String pubdate;
	public Genre2 genre;
	public String description;
	/**
	 * Package-private, so only code in this package such as PreinstallParser can set it.
	 */
	String titleIndex;
	public String thumbWidth, thumbHeight;
}
