/*
 * Pairs a message or a cause with an ErrorCode, so a listener can branch on getErrorCode instead
 * of reading text; the code is fixed once the exception is constructed.
 */
package jp.co.sydatra.ebook.core.common;

/**
 * A page view's failure to show its book, told to HBPageViewListener.onPageViewException.
 */
public class HBPageViewException extends Exception {

	public enum ErrorCode {
		UNKNOWN_FILE,
		UNSUPPORTED_FILE,
		UNSUPPORTED_DRM,
		DRM_EXPORT_OMF_TYPE,
		DRM_LICENSE_NULL,
		DRM_LICENSE_ERROR,
		DRM_EXPORT_FORBIDDEN,
		DRM_EXPORT_COUNT_OVER,
		DRM_UNSUPPORTED_ACCOUNT,
		DRM_EXPORT_TIMEOUT,
	}

	private final ErrorCode errorCode;

	public HBPageViewException(ErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public HBPageViewException(ErrorCode errorCode, Throwable cause) {
		super(cause);
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
