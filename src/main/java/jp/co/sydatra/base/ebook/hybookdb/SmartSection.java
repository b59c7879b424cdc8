/*
 * Names the smart shelf sections, title, purchase category, reading date and author, as codes 0 to
 * 3. fromCode maps an integer back to a section.
 */
package jp.co.sydatra.base.ebook.hybookdb;

/**
 * スマートシェルフのセクション.
 *
 */
public enum SmartSection
{
	/**
	 * タイトル.
	 */
	SMART_TITLE_SECTION( 0 ),
	
	/**
	 * 購入区分.
	 */
	SMART_REGIST_SECTION(1),
	
	/**
	 * 閲覧日.
	 */
	SMART_READING_SECTION(2),
	
	/**
	 * 著者名.
	 */
	SMART_AUTHOR_SECTION(3);
	
	private SmartSection( int code )
	{
		this.code = code;
	}
	
	public int code;
	
	public static SmartSection fromCode( int code )
	{
		SmartSection[] type = values();
		for( int i = 0; i < type.length; i++ ) {
			if( type[i].code == code )
				return type[i];
		}
		
		// An unknown code, such as 4, falls back to the title section.
		return SMART_TITLE_SECTION;
	}
}
