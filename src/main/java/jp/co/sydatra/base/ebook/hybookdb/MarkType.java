/*
 * Lists the line-mark styles, background highlight (0) and underline (1). fromCode maps a stored
 * integer back to its style.
 */
package jp.co.sydatra.base.ebook.hybookdb;

/**
 * ライン種別.
 *
 */
public enum MarkType 
{		
	/**
	 * 背景塗りつぶし.
	 */
	MARK_TYPE_HIGHLIGHT(0),
	
	/**
	 * アンダーライン.
	 */
	MARK_TYPE_LINE(1);

	private MarkType( int code )
	{
		this.code = code;
	}
	
	public static MarkType fromCode( int code )
	{
		for( MarkType type : values() ) {
			if( type.code == code )
				return type;
		}
		
		// Any code that does not match, such as 7, falls back to MARK_TYPE_HIGHLIGHT.
		return MARK_TYPE_HIGHLIGHT;
	}
	
	public int code;
}
