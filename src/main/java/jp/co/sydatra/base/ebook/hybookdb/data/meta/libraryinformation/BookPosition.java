package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 書籍の本棚内位置を保持するモデルクラス
 */
@Keep
@KeepPublicClassMembers
public class BookPosition {
//---------------------------------------------------------------------------
//	Member Variables
//---------------------------------------------------------------------------
	/**
	 * シェルフID
	 */
	private int shelfId;
	/**
	 * シェルフ順番
	 */
	private int shelfIndex;
	/**
	 * 本棚情報ID
	 */
	private int bookShelfId;
	/**
	 * シェルフ内順番
	 */
	private int order;
	/**
	 * 本棚の名前
	 */
	private String shelfName;
	
//---------------------------------------------------------------------------
//	Constructor
//---------------------------------------------------------------------------
	/**
	 * コンストラクタ
	 * @param bookShelfId 本棚情報ID
	 * @param shelfId シェルフID
	 * @param shelfIndex シェルフ順番
	 * @param order シェルフ内順番
	 * @param shelfName 本棚の名前
	 */
	public BookPosition(final int bookShelfId, final int shelfId, final int shelfIndex, final int order, final String shelfName) {
		// The parameters start with four ints in the order bookShelfId, shelfId, shelfIndex,
		// order. That is not the field order, and a swap still compiles.
		super();
		this.setBookShelfId(bookShelfId);
		this.setShelfId(shelfId);
		this.setShelfIndex(shelfIndex);
		this.setOrder(order);
		this.setShelfName(shelfName);
	}
	
//---------------------------------------------------------------------------
//	Getter/Setter
//---------------------------------------------------------------------------
	
	/**
	 * @return 本棚情報ID
	 */
	public int getBookShelfId() {
		return bookShelfId;
	}

	/**
	 * @return シェルフ内順番
	 */
	public int getOrder() {
		// order is the position inside one shelf, while shelfIndex is the position of the shelf
		// itself.
		return order;
	}

	/**
	 * @return シェルフID
	 */
	public int getShelfId() {
		return shelfId;
	}

	/**
	 * @return シェルフ順番
	 */
	public int getShelfIndex() {
		return shelfIndex;
	}

	/**
	 * @return シェルフ名
	 */
	public String getShelfName() {
		return shelfName;
	}

	/**
	 * @param bookShelfId 本棚情報ID
	 */
	public void setBookShelfId(int bookShelfId) {
		this.bookShelfId = bookShelfId;
	}

	/**
	 * @param order シェルフ内順番
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * @param shelfId シェルフID
	 */
	public void setShelfId(int shelfId) {
		this.shelfId = shelfId;
	}

	/**
	 * @param shelfIndex シェルフ順番
	 */
	public void setShelfIndex(int shelfIndex) {
		this.shelfIndex = shelfIndex;
	}

	/**
	 * @param shelfName シェルフ名
	 */
	public void setShelfName(String shelfName) {
		// Null is accepted and stored as is.
		this.shelfName = shelfName;
	}
	
}
