package jp.co.sydatra.ebook.core.renderer;

import proguard.annotation.Keep;

/**
 * The message is the code name, a colon, then the text, for example "LOAD_TIMEOUT_ERROR: Timeout".
 */
@Keep
public class Renderer$RendererException extends Exception
{
	private Renderer$RendererException$ErrorCode errorCode = Renderer$RendererException$ErrorCode.UNKNOWN;

	public Renderer$RendererException(Renderer$RendererException$ErrorCode errorCode, String message) {
		super(errorCode.name() + ": " + message);
		this.errorCode = errorCode;
	}

	public Renderer$RendererException(Renderer$RendererException$ErrorCode errorCode, String message, Throwable cause) {
		super(errorCode.name() + ": " + message, cause);
		this.errorCode = errorCode;
	}

	public Renderer$RendererException$ErrorCode getErrorCode() {
		return this.errorCode;
	}
}
