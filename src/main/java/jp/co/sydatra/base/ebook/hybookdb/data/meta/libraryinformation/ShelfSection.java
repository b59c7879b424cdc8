/*
 * Holds a shelf section's index, name and book count as a mutable value object; the constructor
 * fills all three through the public setters, which check nothing, so negative numbers or a null
 * name are kept as given.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * ProGuard keeps this class and its public members under their names.
 */
@Keep
@KeepPublicClassMembers
public class ShelfSection {
	public ShelfSection(int index, String name, int bookCount) {
		this.setIndex(index);
		this.setName(name);
		this.setBookCount(bookCount);
	}

	private int index;
	private String name;
	private int bookCount;

	/**
	 * @return bookCount
	 */
    public int getBookCount() {
		return this.bookCount;
	}

	/**
	 * @return index
	 */
    public int getIndex() {
		return this.index;
	}

	/**
	 * @return name
	 */
    public String getName() {
		return this.name;
	}

	/**
	 * @param bookCount セットする bookCount
	 */
    public void setBookCount(int bookCount) {
		this.bookCount = bookCount;
	}

	/**
	 * @param index セットする index
	 */
    public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * @param name セットする name
	 */
    public void setName(String name) {
		this.name = name;
	}
}
