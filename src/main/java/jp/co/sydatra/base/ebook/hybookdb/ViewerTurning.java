/*
 * Names the tap-to-turn behaviours, normal, vertical writing and horizontal writing, as codes 0 to
 * 2. fromCode restores one from a stored integer.
 */
package jp.co.sydatra.base.ebook.hybookdb;

/**
 * 画面タップの動作.
 *
 */
public enum ViewerTurning 
{
	/**
	 * 通常動作.
	 */
	VIEWER_TURNING_ORIGINAL(0),
	
	/**
	 * 　縦書き動作設定.
	 */
	VIEWER_TURNING_VERTICAL(1),
	
	/**
	 * 横書き動作設定.
	 */
	VIEWER_TURNING_HORIZONTAL(2);
	
	private ViewerTurning( int code )
	{
		this.code = code;
	}
	
	public int code;
	
	public static ViewerTurning fromCode( int code )
	{
		ViewerTurning[] types = values();
		for( int i = 0; i < types.length; i++ ) {
			if( types[i].code == code )
				return types[i];
		}
		
		// Any code outside 0 to 2, for example 3, yields VIEWER_TURNING_ORIGINAL.
		return VIEWER_TURNING_ORIGINAL;
	}
}
