/*
 * Names the sync scopes with codes 0 to 5. Code 0 covers shelf, book and reading together, and
 * codes 1 to 5 each cover a single kind of information.
 */
package jp.co.sydatra.base.ebook.hybookdb;

/**
 * 同期種別.
 *
 */
public enum SyncType 
{
	/**
	 *  Shelf、Book、Readingのすべてが対象の同期.
	 */
	SYNC_TYPE_BOOKSHELF(0),
	
	/**
	 *  Shelfの情報のみの同期.
	 */
	SYNC_TYPE_SHELF(1),
	
	/**
	 *  Bookの情報のみの同期.
	 */
	SYNC_TYPE_BOOK(2),
	
	/**
	 *  Readingの情報のみの同期.
	 */
	SYNC_TYPE_READING(3),
	
	/**
	 *  Annotationの情報のみの同期.
	 */
	SYNC_TYPE_ANNOTATION(4),

	/**
	 *  SmartShelfの情報のみの同期.
	 */
	SYNC_TYPE_SMARTSHELF(5);
	
	private SyncType( int code )
	{
		this.code = code;
	}
	
	public int code;
}
