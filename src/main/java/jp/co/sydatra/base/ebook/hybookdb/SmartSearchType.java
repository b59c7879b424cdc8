/*
 * Lists the smart shelf search conditions. They group into purchase, reading-date and
 * download-date families with all/year/month/week/day suffixes, plus author, title, shelf, type,
 * rating, tag, genre, publisher and all. Each constant carries a final integer code, and fromCode
 * maps stored integers back to constants with a default for unknown values.
 */
package jp.co.sydatra.base.ebook.hybookdb;

/**
 * スマートシェルフ検索条件定義.
 * 
 */
public enum SmartSearchType 
{
	/**
	 * 購入区分 購入.
	 */
	SMART_SEARCH_PURCHASE(0),
	
	/**
	 * 購入区分.
	 */
	SMART_SEARCH_PURCHASEA(1),
	
	/**
	 * 購入区分.
	 */
	SMART_SEARCH_PURCHASEY(2),
	
	/**
	 * 購入区分.
	 */
	SMART_SEARCH_PURCHASEM(3),
	
	/**
	 * 購入区分.
	 */
	SMART_SEARCH_PURCHASEW(4),
	
	/**
	 * 購入区分.
	 */
	SMART_SEARCH_PURCHASED(5),

	/**
	 * 著者名.
	 */
	SMART_SEARCH_AUTHOR(6),
	
	/**
	 * 書籍タイトル.
	 */
	SMART_SEARCH_TITLE(7),
	
	/**
	 * シェルフ.
	 */
	SMART_SEARCH_SHELF(8),
	
	/**
	 * 書籍種別分類.
	 */
	SMART_SEARCH_TYPE(9),
	
	/**
	 * 閲覧・未読.
	 */
	SMART_SEARCH_READING(10),
	
	/**
	 * 閲覧日.
	 */
	SMART_SEARCH_READINGA(11),
	
	/**
	 * 閲覧日.
	 */
	SMART_SEARCH_READINGY(12),
	
	/**
	 * 閲覧日.
	 */
	SMART_SEARCH_READINGM(13),
	
	/**
	 * 閲覧日.
	 */
	SMART_SEARCH_READINGW(14),
	
	/**
	 * 閲覧日.
	 */
	SMART_SEARCH_READINGD(15),
	
	/**
	 * 閲覧日 未閲覧.
	 */
	SMART_SEARCH_READINGN(16),
	
	/**
	 * DL・未DL.
	 */
	SMART_SEARCH_DOWNLOADED(17),


	/**
	 * DL済.
	 */
	SMART_SEARCH_DOWNLOAD(18),
	
	/**
	 * DL日.
	 */
	SMART_SEARCH_DOWNLOADA(19),
	
	/**
	 * DL日.
	 */
	SMART_SEARCH_DOWNLOADY(20),
	
	/**
	 * DL日.
	 */
	SMART_SEARCH_DOWNLOADM(21),
	
	/**
	 * DL日.
	 */
	SMART_SEARCH_DOWNLOADW(22),
	
	/**
	 * DL日.
	 */
	SMART_SEARCH_DOWNLOADD(23),
	
	/**
	 * 評価された書籍.
	 */
	SMART_SEARCH_RATING(24),
	
	/**
	 * タグが設定されている書籍.
	 */
	SMART_SEARCH_TAG(25),

	/**
	 * ジャンル分け.
	 */
	SMART_SEARCH_GENRE(26),
		
	/**
	 * 書籍出版社.
	 */
	SMART_SEARCH_PUBLISHER(27),
		
	/**
	 * すべて.
	 */
	SMART_SEARCH_ALL(28);
	
	private SmartSearchType( int code )
	{
		this.code = code;
	}
	
	/**
	 * Codes run 0 to 28 in declaration order, so each code equals the constant's ordinal. Because
	 * the field is final, this mapping stays fixed.
	 */
	public final int code;
	
	public static SmartSearchType fromCode( int code )
	{
		// values() returns a new array on each call, and the loop scans at most 29 entries.
		SmartSearchType[] types = SmartSearchType.values();
		for( int i = 0; i < types.length; i++ ) {
			if( types[i].code == code )
				return types[i];
		}
		
		// Out-of-range input such as -1 or 29 returns SMART_SEARCH_PURCHASE, which can't be told
		// apart from a real code 0.
		return SmartSearchType.SMART_SEARCH_PURCHASE;
	}
}
