/*
 * Lists thumbnail image variants per device, from the original image through cover and back-cover
 * sizes, each tagged with an integer code.
 */
package jp.co.sydatra.base.ebook.hybookdb;

/**
 * サムネイルデバイス種別.
 *
 */
public enum ThumbnailDevice 
{
	/**
	 * 元画像.
	 */
	THUMBNAIL_DEVICE_ORIGINAL(0),
	
	/**
	 * iPhone表紙画像.
	 */
	THUMBNAIL_DEVICE_IPHONE_COVER(1),
	
	/**
	 * iPhone背表紙画像.
	 */
	THUMBNAIL_DEVICE_IPHONE_BACKCOVER(2),
	
	/**
	 * iPad表紙画像.
	 */
	THUMBNAIL_DEVICE_IPAD_COVER(3),
	
	/**
	 * iPad背表紙画像.
	 */
	THUMBNAIL_DEVICE_IPAD_BACKCOVER(4),
	
	/**
	 * Android表紙画像
	 */
	THUMBNAIL_DEVICE_ANDROID_COVER(5),
	
	/**
	 * Android背表紙画像.
	 */
	THUMBNAIL_DEVICE_ANDROID_BOOKCOVER(6),

	/**
	 * iPhone4表紙画像（Android流用）
	 */
	THUMBNAIL_DEVICE_IPHONE4_COVER(5),
	
	/**
	 * iPhone4背表紙画像（Android流用）
	 */
	THUMBNAIL_DEVICE_IPHONE4_BACKCOVER(6),
	
	/**
	 * iPad3表紙画像
	 */
	THUMBNAIL_DEVICE_IPAD3_COVER(7),
	
	/**
	 * iPad3背表紙画像
	 */
	THUMBNAIL_DEVICE_IPAD3_BACKCOVER(8);
	
	private ThumbnailDevice( int code )
	{
		this.code = code;
	}
	
	public int code;
}
