/*
 * Gives access to a book's contents by path, as an HBBookFile or as a ByteBuffer. It also exposes
 * the entry list, a temporary path and close. HBReaderException carries an ErrorCode so callers
 * can branch on the cause.
 */
package jp.co.sydatra.ebook.core.common.reader;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public interface HBReader {
	public boolean isProgressive();

	public HBBookFile getBookFile(String pathname);

	public ByteBuffer getByteBuffer(String pathname);

	public File getTempPath();

	@SuppressWarnings("rawtypes")
	public List getEntries();

	public void close();

	/**
	 * A book that can't be opened: missing, broken, unsupported or without a licence.
	 */
	public class HBReaderException extends Exception {

		/**
		 * Codes cover missing or broken files, unknown or unsupported formats, fetching a licence,
		 * and DRM licence checks.
		 */
		public enum ErrorCode {
			UNKNOWN,
			FILE_NOT_FOUND,
			FILE_BROKEN_ERROR,
			UNKNOWN_FILE,
			UNSUPPORTED_FILE,
			UNSUPPORTED_DRM,
			LICENSE_GET_LICENSE_FAILED_ERROR,
			LICENSE_GET_LICENSE_OVER_ERROR,
			LICENSE_NETWORK_ERROR,
			LICENSE_NEED_LOGIN_ERROR,
			DRM_LICENSE_NULL,
			DRM_LICENSE_ERROR,
			DRM_LICENSE_EXPIRED,
			DRM_EXPORT_FORBIDDEN,
		}

		private final ErrorCode errorCode;

		public HBReaderException(ErrorCode errorCode, String message) {
			super(message);
			this.errorCode = errorCode;
		}

		public ErrorCode getErrorCode() {
			return errorCode;
		}
	}
}
