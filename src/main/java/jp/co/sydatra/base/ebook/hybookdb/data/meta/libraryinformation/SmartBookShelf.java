/*
 * Describes one shelf: its id, name, display order and type, a book count and four
 * lastSection/lastBookId values kept as plain ints, plus its look, which lives in a single
 * BookShelfBackgroundData rather than in fields of its own. The seven background getter and setter
 * pairs all forward to that holder, so the shelf and anyone holding getBackgroundData() read and
 * write the same state. The full constructor must first run the no-argument constructor, which
 * creates the holder, and then stores every argument unchecked through the setters.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 背景を含むスマートブックシェルフ
 */
@Keep
@KeepPublicClassMembers
public class SmartBookShelf {
	private int bookShelfId;

	private String name;

	private int displayOrder;

	private int displayType;

	private int lastSectionType;

	private int lastSectionIndex;

	private int lastSectionOrder;

	private int lastBookId;

	private int bookCount;

	/**
	 * Final and assigned only in the no-argument constructor, so a shelf keeps one background
	 * holder for its whole life and this field is never null.
	 */
	private final BookShelfBackgroundData backgroundData;

	/**
	 * Leaves all int fields at 0 and name null; only the background holder is created here.
	 */
	public SmartBookShelf() {
		this.backgroundData = new BookShelfBackgroundData();
	}

	public SmartBookShelf(int bookShelfId, String name, int displayOrder, String backgroundName, int backgroundType,
			String backgroundPath, String backgroundUrl, String backgroundColor, String lineColor,
			String labelFontColor, int displayType, int lastSectionType, int lastSectionIndex, int lastSectionOrder,
			int lastBookId, int bookCount) {
		// Has to stay first: it is the only place the final backgroundData is assigned, so without
		// it this constructor would not compile, and the background setters below would have no
		// holder to write to.
		this();
		// Each setter writes its own field or holder property, so the order among these calls does
		// not change the result.
		this.setBookShelfId(bookShelfId);
		this.setName(name);
		this.setDisplayOrder(displayOrder);
		this.setBackgroundName(backgroundName);
		this.setBackgroundType(backgroundType);
		this.setBackgroundPath(backgroundPath);
		this.setBackgroundUrl(backgroundUrl);
		this.setBackgroundColor(backgroundColor);
		this.setLineColor(lineColor);
		this.setLabelFontColor(labelFontColor);
		this.setDisplayType(displayType);
		this.setLastSectionType(lastSectionType);
		this.setLastSectionIndex(lastSectionIndex);
		this.setLastSectionOrder(lastSectionOrder);
		this.setLastBookId(lastBookId);
		this.setBookCount(bookCount);
	}

	/**
	 * @return backgroundColor
	 */
    public String getBackgroundColor() {
		// Reads through the holder, so a change made on the object from getBackgroundData() shows
		// here too.
		return this.backgroundData.getBackgroundColor();
	}

	/**
	 * @return backgroundData
	 */
    public BookShelfBackgroundData getBackgroundData() {
		// Returns the held instance itself, so changing it changes this shelf's background values.
		return this.backgroundData;
	}

	/**
	 * @return backgroundName
	 */
    public String getBackgroundName() {
		return this.backgroundData.getBackgroundName();
	}

	/**
	 * @return backgroundPath
	 */
    public String getBackgroundPath() {
		return this.backgroundData.getBackgroundPath();
	}

	/**
	 * @return backgroundType
	 */
    public int getBackgroundType() {
		return this.backgroundData.getBackgroundType();
	}

	/**
	 * @return backgroundUrl
	 */
    public String getBackgroundUrl() {
		return this.backgroundData.getBackgroundUrl();
	}

	/**
	 * @return bookCount
	 */
    public int getBookCount() {
		// Stored as set by the caller; nothing here counts books to derive it.
		return this.bookCount;
	}

	/**
	 * @return bookShelfId
	 */
    public int getBookShelfId() {
		return this.bookShelfId;
	}

	/**
	 * @return displayOrder
	 */
    public int getDisplayOrder() {
		return this.displayOrder;
	}

	/**
	 * @return displayType
	 */
    public int getDisplayType() {
		return this.displayType;
	}

	/**
	 * @return labelFontColor
	 */
    public String getLabelFontColor() {
		return this.backgroundData.getLabelFontColor();
	}

	/**
	 * @return lastBookId
	 */
    public int getLastBookId() {
		return this.lastBookId;
	}

	/**
	 * @return lastSectionIndex
	 */
	public int getLastSectionIndex() {
		return this.lastSectionIndex;
	}

	/**
	 * @return lastSectionOrder
	 */
	public int getLastSectionOrder() {
		return this.lastSectionOrder;
	}

	/**
	 * @return lastSectionType
	 */
	public int getLastSectionType() {
		return this.lastSectionType;
	}

	/**
	 * @return lineColor
	 */
    public String getLineColor() {
		return this.backgroundData.getLineColor();
	}

	/**
	 * @return name
	 */
    public String getName() {
		return this.name;
	}

	/**
	 * @param backgroundColor セットする backgroundColor
	 */
    public void setBackgroundColor(String backgroundColor) {
		this.backgroundData.setBackgroundColor(backgroundColor);
	}

	/**
	 * @param backgroundData セットする backgroundData
	 */
    public void setBackgroundData(BookShelfBackgroundData backgroundData) {
		// The final field is never swapped; the argument is passed to set on the held instance, so
		// objects earlier returned by getBackgroundData stay the one in use.
		this.backgroundData.set(backgroundData);
	}

	/**
	 * @param backgroundName セットする backgroundName
	 */
    public void setBackgroundName(String backgroundName) {
		this.backgroundData.setBackgroundName(backgroundName);
	}

	/**
	 * @param backgroundPath セットする backgroundPath
	 */
    public void setBackgroundPath(String backgroundPath) {
		this.backgroundData.setBackgroundPath(backgroundPath);
	}

	/**
	 * @param backgroundType セットする backgroundType
	 */
    public void setBackgroundType(int backgroundType) {
		this.backgroundData.setBackgroundType(backgroundType);
	}

	/**
	 * @param backgroundUrl セットする backgroundUrl
	 */
    public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundData.setBackgroundUrl(backgroundUrl);
	}

	/**
	 * @param bookCount セットする bookCount
	 */
    public void setBookCount(int bookCount) {
		this.bookCount = bookCount;
	}

	/**
	 * @param bookShelfId セットする bookShelfId
	 */
    public void setBookShelfId(int bookShelfId) {
		this.bookShelfId = bookShelfId;
	}

	/**
	 * @param displayOrder セットする displayOrder
	 */
    public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	/**
	 * @param displayType セットする displayType
	 */
    public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	/**
	 * @param labelFontColor セットする labelFontColor
	 */
    public void setLabelFontColor(String labelFontColor) {
		this.backgroundData.setLabelFontColor(labelFontColor);
	}

	/**
	 * @param lastBookId セットする lastBookId
	 */
    public void setLastBookId(int lastBookId) {
		this.lastBookId = lastBookId;
	}

	/**
	 * @param lastSectionIndex セットする lastSectionIndex
	 */
    public void setLastSectionIndex(int lastSectionIndex) {
		this.lastSectionIndex = lastSectionIndex;
	}

	/**
	 * @param lastSectionOrder セットする lastSectionOrder
	 */
    public void setLastSectionOrder(int lastSectionOrder) {
		this.lastSectionOrder = lastSectionOrder;
	}

	/**
	 * @param lastSectionType セットする lastSectionType
	 */
    public void setLastSectionType(int lastSectionType) {
		this.lastSectionType = lastSectionType;
	}

	/**
	 * @param lineColor セットする lineColor
	 */
    public void setLineColor(String lineColor) {
		this.backgroundData.setLineColor(lineColor);
	}

	/**
	 * @param name セットする name
	 */
    public void setName(String name) {
		this.name = name;
	}

}
