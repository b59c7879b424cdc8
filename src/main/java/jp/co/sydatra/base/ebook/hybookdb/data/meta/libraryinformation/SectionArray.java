package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * セクションの配列クラス
 */
@Keep
@KeepPublicClassMembers
public class SectionArray {
//---------------------------------------------------------------------------
//	Member Variables
//---------------------------------------------------------------------------
	/**
	 * 内部配列本体
	 */
	private ShelfSection[] sections;
	
//---------------------------------------------------------------------------
//	Constructor
//---------------------------------------------------------------------------
	/**
	 * コンストラクタ
	 * @param size 初期サイズ
	 */
	public SectionArray(final int size) {
		// Slots start null until SectionArray_Add fills them. A negative size throws
		// NegativeArraySizeException.
		ShelfSection[] result = new ShelfSection[size];
		this.sections = result;
	}
	
//---------------------------------------------------------------------------
//	Getter/Setter
//---------------------------------------------------------------------------
	/**
	 * 配列にエントリを追加
	 * @param arrayIndex 配列内の索引位置
	 * @param index セクション番号
	 * @param name セクション名
	 * @param bookCount 書籍数
	 */
	public void SectionArray_Add(final int arrayIndex, final int index, final String name, final int bookCount) {
		// arrayIndex is the slot in this array and index is the section number. These are two
		// different values. An out-of-range arrayIndex throws ArrayIndexOutOfBoundsException.
		sections[arrayIndex] = new ShelfSection(index, name, bookCount);
	}
	
	/**
	 * 配列本体を取得
	 * @return 本体
	 */
	public ShelfSection[] getSectionArray () {
		// Returns the internal array itself, so unfilled slots are null.
		return this.sections;
	}

	/**
	 * 配列本体を設定
	 * @param sections 本体
	 */
	public void setSectionArray(final ShelfSection[] sections) {
		// Later SectionArray_Add calls write into this array, so its length sets the valid range.
		this.sections = sections;
	}
}
