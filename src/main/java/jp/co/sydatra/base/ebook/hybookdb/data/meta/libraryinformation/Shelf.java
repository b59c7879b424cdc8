package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * シェルフを保持するクラス
 */
@Keep
@KeepPublicClassMembers
public class Shelf {
//---------------------------------------------------------------------------
//	Member Variables
//---------------------------------------------------------------------------
	/**
	 * 棚のID
	 */
	private int shelfId;
	/**
	 * セクション内の棚の順番位置
	 */
	private int index;
	/**
	 * 棚の名前
	 */
	private String name;
	/**
	 * 所属書籍数
	 */
	private int bookCount;
	/**
	 * 所属本棚情報ID
	 */
	private int bookShelfId;
	/**
	 * 本棚内の位置（最終位置）
	 */
	private int lastBookPosition;
	/**
	 * 最終表示書籍ID
	 */
	private int lastBookId;
	
//---------------------------------------------------------------------------
//	Constructor
//---------------------------------------------------------------------------
	/**
	 * コンストラクタ
	 */
	public Shelf() {
	}
	
	/**
	 * オーバーロードコンストラクタ（パッケージ内から使用）
	 * @param shelfId 棚のID
	 * @param index セクション内の順番
	 * @param name 棚の名前
	 * @param bookCount 書籍数
	 * @param bookShelfId 本棚情報ID
	 * @param lastBookPosition 最終表示本棚位置
	 * @param lastBookId 最終表示書籍ID
	 */
	Shelf(final int shelfId, final int index, final String name, final int bookCount, final int bookShelfId, final int lastBookPosition, final int lastBookId) {
		// Package-private, so only classes in this package, such as ShelfArray, can build a filled
		// Shelf in one call. Others use the no-argument constructor and setters.
		super();
		// The leading ints are shelfId, index, then after name come bookCount, bookShelfId,
		// lastBookPosition and lastBookId. A swap among them still compiles.
		this.setShelfId(shelfId);
		this.setIndex(index);
		this.setName(name);
		this.setBookCount(bookCount);
		this.setBookShelfId(bookShelfId);
		this.setLastBookPosition(lastBookPosition);
		this.setLastBookId(lastBookId);
	}
	
//---------------------------------------------------------------------------
//	Getter/Setter
//---------------------------------------------------------------------------
	/**
	 * @return 本棚内書籍数
	 */
	public int getBookCount() {
		return bookCount;
	}
	/**
	 * @return 本棚情報ID 
	 */
	public int getBookShelfId() {
		return bookShelfId;
	}
	/**
	 * @return セクション内の棚の順番位置
	 */
	public int getIndex() {
		// The position within a section, not an index into ShelfArray.
		return index;
	}
	/**
	 * @return 最終表示書籍ID
	 */
	public int getLastBookId() {
		return lastBookId;
	}
	/**
	 * @return 最終棚位置
	 */
	public int getLastBookPosition() {
		return lastBookPosition;
	}
	/**
	 * @return 棚の名前
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return 棚のID
	 */
	public int getShelfId() {
		return shelfId;
	}
	/**
	 * @param bookCount シェルフ内書籍数
	 */
	public void setBookCount(int bookCount) {
		// Stored as given. It is not counted from any book list here.
		this.bookCount = bookCount;
	}
	/**
	 * @param bookShelfId 本棚情報ID
	 */
	public void setBookShelfId(int bookShelfId) {
		this.bookShelfId = bookShelfId;
	}
	/**
	 * @param index セクション内の棚の順番位置
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	/**
	 * @param lastBookId 最終表示書籍ID
	 */
	public void setLastBookId(int lastBookId) {
		this.lastBookId = lastBookId;
	}
	/**
	 * @param lastBookPosition 最終表示本棚位置
	 */
	public void setLastBookPosition(int lastBookPosition) {
		this.lastBookPosition = lastBookPosition;
	}
	/**
	 * @param name 棚の名前
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param shelfId シェルフID
	 */
	public void setShelfId(int shelfId) {
		this.shelfId = shelfId;
	}
}
