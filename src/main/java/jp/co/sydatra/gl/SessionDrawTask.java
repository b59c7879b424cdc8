package jp.co.sydatra.gl;

/**
 * Draws a session's pending frame on the GL thread.
 */
final class SessionDrawTask implements GlTask {
	final RenderSession session;

	SessionDrawTask(RenderSession session) {
		this.session = session;
	}

	@Override
	public final void run() {
		session.drawPending();
	}
}
