/*
 * Maps the numeric download status codes 0 to 6 to enum constants and back.
 */
package jp.co.sydatra.base.ebook.hybookdb;

public enum DownloadStatus {
	DL_STATUS_STOP      (0),
	DL_STATUS_RUNNING   (1),
	DL_STATUS_ERROR     (2),
	DL_STATUS_PAUSE     (3),
	DL_STATUS_WAIT      (4),
	DL_STATUS_CANCEL    (5),
	DL_STATUS_COMPLETED (6);
	
	// Status Code
	public int statusCode;
	
	// Constructor
	private DownloadStatus(int code) {
		statusCode = code;
	}
	
	/**
	 * Searches values() linearly; any unmatched code, such as 9 or -1, falls back to
	 * DL_STATUS_STOP, the constant for 0.
	 */
	public static DownloadStatus fromCode( int code ) {
		for (int i = 0; i < values().length; i++) {
			if (values()[i].statusCode == code) {
				return values()[i];
			}
		}
		return DL_STATUS_STOP;
	}
}
