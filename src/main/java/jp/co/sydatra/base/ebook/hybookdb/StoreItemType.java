/*
 * Maps store item kinds, paper book and device platforms, to the codes 0, 100, 110, 120 and 200.
 * The platform values sit in hundreds bands.
 */
package jp.co.sydatra.base.ebook.hybookdb;

/**
 * ストア情報定義
 */
public enum StoreItemType
{		
	/**
	 * 紙の本.
	 */
	STORE_ITEM_PAPER(0),
	
	/**
	 * iPhone/iPad.
	 */
	STORE_ITEM_IPHONEIPAD(100),
	
	/**
	 * iPhone.
	 */
	STORE_ITEM_IPHONE(110),
	
	/**
	 * iPad.
	 */
	STORE_ITEM_IPAD(120),
	
	/**
	 * Android.
	 */
	STORE_ITEM_ANDROID(200);

	StoreItemType(int code)
	{
		this.code = code;
	}
		
	public int code;
}
