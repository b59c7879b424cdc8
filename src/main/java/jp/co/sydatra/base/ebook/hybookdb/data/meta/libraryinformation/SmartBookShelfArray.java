/*
 * Fixed-size holder of SmartBookShelf objects, filled slot by slot through SmartBookShelfArray_Add
 * and read back as the raw array.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class SmartBookShelfArray {
	public SmartBookShelfArray(int size) {
		// Slots start null and stay null until filled, so readers of the array must allow for
		// gaps.
		this.shelves = new SmartBookShelf[size];
	}

	private SmartBookShelf[] shelves;

	/**
	 * この配列にShelfを追加する
	 * {@link SmartBookShelf#SmartBookShelf(int, String, int, String, int, String, String, String, String, String, int, int, int, int, int, int)} と同じ
	 */
	public void SmartBookShelfArray_Add(int index, int bookShelfId,
			String name, int displayOrder, String backgroundName,
			int backgroundType, String backgroundPath, String backgroundUrl,
			String backgroundColor, String lineColor, String labelFontColor,
			int displayType, int lastSectionType, int lastSectionIndex,
			int lastSectionOrder, int lastBookId, int bookCount) {
		// index must be within 0 to size-1 or an ArrayIndexOutOfBoundsException is thrown, e.g.
		// size 3 with index 3 fails; adding to a filled slot replaces the old shelf.
		this.shelves[index] = new SmartBookShelf(bookShelfId, name,
				displayOrder, backgroundName, backgroundType, backgroundPath,
				backgroundUrl, backgroundColor, lineColor, labelFontColor,
				displayType, lastSectionType, lastSectionIndex,
				lastSectionOrder, lastBookId, bookCount);
	}

	/**
	 * @return shelves
	 */
    public SmartBookShelf[] getSmartBookShelfArray() {
		return this.shelves;
	}

	/**
	 * @param shelves 本棚配列
	 */
    public void setSmartBookShelfArray(SmartBookShelf[] shelves) {
		this.shelves = shelves;
	}
}
