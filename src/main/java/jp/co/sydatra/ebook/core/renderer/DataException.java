/*
 * Carries an ErrorCode beside a message prefixed with the code's name, e.g. "TIMEOUT: Waiting for
 * .CTD..."; ComicRenderer maps the code to a RendererException code.
 */
package jp.co.sydatra.ebook.core.renderer;

/**
 * コミック
 * コンテンツのフォーマットが読み込めなかった場合に投げられる
 */
public class DataException extends Exception {
	
	public ErrorCode getErrorCode() {
		return errorCode;
	}
	
	private ErrorCode errorCode = ErrorCode.UNKNOWN;
	
	public DataException(ErrorCode code, String message) {
		super(code.name() + ": " + message);
		errorCode = code;
	}
	
	public DataException(ErrorCode code, String message, Throwable cause) {
		super(code.name() + ": " + message, cause);
		errorCode = code;
	}
}
