package jp.co.sydatra.gl;

/**
 * Draws one frame while a session's surface is current.
 */
public interface SurfaceCallback {
	void onSurfaceReady(SharedContext context);
}
