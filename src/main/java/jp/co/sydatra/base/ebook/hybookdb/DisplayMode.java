/*
 * Pairs the cover and back-cover display modes with the integer codes 0 and 1.
 */
package jp.co.sydatra.base.ebook.hybookdb;

public enum DisplayMode
{
	/**
	 * 表紙.
	 */
	DISPLAY_MODE_COVER(0),
	
	/**
	 * 裏表紙.
	 */
	DISPLAY_MODE_BACKCOVER(1);

	private DisplayMode( int code )
	{
		this.code = code;
	}
	
	public int code;
}
