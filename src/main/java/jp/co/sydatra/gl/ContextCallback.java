package jp.co.sydatra.gl;

/**
 * Work that needs the shared GL context current.
 */
public interface ContextCallback {
	void onContext(SharedContext context);
}
