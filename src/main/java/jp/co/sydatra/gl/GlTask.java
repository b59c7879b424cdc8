package jp.co.sydatra.gl;

/**
 * Work posted to the GL thread through ContextHolder.post.
 */
public interface GlTask {
	void run();
}
