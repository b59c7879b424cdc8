package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 本棚情報を保持する配列クラス
 */
@Keep
@KeepPublicClassMembers
public class BookShelfArray {
//---------------------------------------------------------------------------
//	Member Variables
//---------------------------------------------------------------------------
	/**
	 * 内部配列本体
	 */
	private BookShelf[] bookShelves;
	
//---------------------------------------------------------------------------
//	Constructor
//---------------------------------------------------------------------------
	/**
	 * コンストラクタ
	 * @param size 初期サイズ
	 */
	public BookShelfArray (final int size) {
		// Slots start null. A negative size throws NegativeArraySizeException.
		BookShelf[] result = new BookShelf[size];
		this.bookShelves = result;
	}
	
//---------------------------------------------------------------------------
//	Getter/Setter
//---------------------------------------------------------------------------
	/**
	 * 配列にエントリを追加
	 * @param arrayIndex 配列内の索引位置
	 * @param bookShelfId 本棚ID
	 * @param name 本棚名
	 * @param lockFlag ロック
	 * @param displayOrder 並び順
	 * @param defaultFlag デフォルトフラグ
	 * @param backgroundName 本棚背景名称
	 * @param backgroundType 背景種別
	 * @param backgroundPath 背景パス
	 * @param backgroundUrl 背景URL
	 * @param backgroundColor 背景色
	 * @param lineColor 区切り線色
	 * @param labelFontColor 表示ラベル文字色
	 * @param displayType 表示方法
	 * @param lastShelfIndex 最終表示シェルフ位置
	 * @param lastBookPosition 最終表示棚内位置
	 * @param lastBookId 最終表示書籍ID
	 * @param sortFlag ソートフラグ
	 * @param sortLastSectionType ソート最終表示セクション種別
	 * @param sortLastSectionIndex ソート最終表示セクション位置
	 * @param sortLastSectionOrder ソート最終表示セクション内順番
	 * @param sortLastBookId ソート最終表示書籍ID
	 * @param shelfCount シェルフ数
	 * @param bookCount 書籍数
	 */
	public void BookShelfArray_Add(final int arrayIndex, final int bookShelfId, final String name, final boolean lockFlag,
			final int displayOrder, final boolean defaultFlag, final String backgroundName,
			final int backgroundType, final String backgroundPath, final String backgroundUrl,
			final String backgroundColor, final String lineColor, final String labelFontColor,
			final int displayType, final int lastShelfIndex, final int lastBookPosition,
			final int lastBookId, final int sortFlag, final int sortLastSectionType,
			final int sortLastSectionIndex, final int sortLastSectionOrder, final int sortLastBookId,
			final int shelfCount, final int bookCount) {
		// Arguments go to the BookShelf constructor in its order. Adjacent ints and Strings of the
		// same type compile even when swapped, so keep this order intact.
		BookShelf bookShelf = new BookShelf (bookShelfId, name, lockFlag, displayOrder,
				defaultFlag, backgroundName, backgroundType, backgroundPath, 
				backgroundUrl, backgroundColor, lineColor, labelFontColor, 
				displayType, lastShelfIndex, lastBookPosition, lastBookId, 
				sortFlag, sortLastSectionType, sortLastSectionIndex, 
				sortLastSectionOrder, sortLastBookId, shelfCount, bookCount);
		
		// Replaces any shelf already at arrayIndex. An index outside 0..length-1 throws
		// ArrayIndexOutOfBoundsException.
		this.bookShelves[arrayIndex] = bookShelf;
	}
	
	/**
	 * 配列本体を取得
	 * @return 本体
	 */
	public BookShelf[] getBookShelfArray() {
		// Returns the internal array itself, and unfilled slots are null.
		return bookShelves;
	}

	/**
	 * 配列本体を設定
	 * @param bookShelves 本体
	 */
	public void setBookShelfArray(final BookShelf[] bookShelves) {
		// Later BookShelfArray_Add calls write into this array, so its length sets the valid index
		// range.
		this.bookShelves = bookShelves;
	}
}
