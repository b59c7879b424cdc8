package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * シェルフの配列クラス
 */
@Keep
@KeepPublicClassMembers
public class ShelfArray {
//---------------------------------------------------------------------------
//	Member Variables
//---------------------------------------------------------------------------
	/**
	 * 内部配列本体
	 */
	public Shelf[] ShelfArray;
	
//---------------------------------------------------------------------------
//	Constructor
//---------------------------------------------------------------------------
	/**
	 * コンストラクタ
	 * @param size 最初の確保サイズ
	 */
	public ShelfArray(final int size) {
		// The array is held in a public field with no getter, so callers read ShelfArray directly.
		// Slots start null.
		Shelf[] shelfArray = new Shelf[size];
		this.ShelfArray = shelfArray;
	}
	
//---------------------------------------------------------------------------
//	Getter/Setter
//---------------------------------------------------------------------------
	/**
	 * データを追加
	 * @param arrayIndex 配列内の索引位置
	 * @param shelfId シェルフID
	 * @param index セクション内の順番
	 * @param name 棚の名前
	 * @param bookCount 書籍数
	 * @param bookShelfId 本棚情報ID
	 * @param lastBookPosition 最終表示本棚位置
	 * @param lastBookId 最終表示書籍ID
	 */
	public void ShelfArray_Add(final int arrayIndex, final int shelfId, final int index,
			final String name, final int bookCount, final int bookShelfId, final int lastBookPosition, final int lastBookId) {
		// arrayIndex picks the slot, while index is stored in the Shelf as its position within a
		// section.
		final Shelf sectionItem = new Shelf(shelfId, index, name, bookCount, bookShelfId, lastBookPosition, lastBookId);
		// Replaces any shelf already at arrayIndex. An index outside 0..length-1 throws
		// ArrayIndexOutOfBoundsException.
		this.ShelfArray[arrayIndex] = sectionItem;
	}
}
