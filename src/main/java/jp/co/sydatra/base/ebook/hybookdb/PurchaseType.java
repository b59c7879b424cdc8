/*
 * Maps purchase kinds to the integer purchase categories 1, 2, 3, 10 and 11. fromCode turns a
 * stored category back into a constant.
 */
package jp.co.sydatra.base.ebook.hybookdb;

/**
 * 購入種別定義.
 */
public enum PurchaseType 
{
	/**
	 * 購入区分が1（iOSアプリ購入）.
	 */
	PURCHASE_TYPE_IOS( 1 ),
	
	/**
	 * 購入区分が2（Androidアプリ購入）.
	 */
	PURCHASE_TYPE_ANDROID( 2 ),
	
	/**
	 * 購入区分が3（PC購入）.
	 */
	PURCHASE_TYPE_PC( 3 ),
	
	/**
	 * 購入区分が10.
	 */
	PURCHASE_TYPE_PREIN( 10 ),
	
	/**
	 * 購入区分が11（自炊版）.
	 */
	PURCHASE_TYPE_OWN( 11 );
	
	private PurchaseType( int code )
	{
		this.code = code;
	}
	
	public static PurchaseType fromCode( int code )
	{
		PurchaseType[] types = values();
		for( int i = 0; i < types.length; i++ ) {
			if( types[i].code == code ) {
				return types[i];
			}
		}
		
		// The codes have gaps, so fromCode(5) finds no match and returns PURCHASE_TYPE_IOS, the
		// same as fromCode(1).
		return PurchaseType.PURCHASE_TYPE_IOS;
	}
	
	public int code;
}
