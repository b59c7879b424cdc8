package jp.co.sydatra.gl;

/**
 * Runs a ContextCallback on the GL thread of a session, with the session's shared context.
 */
public final class ContextTask implements GlTask {
	final RenderSession session;
	final ContextCallback callback;

	public ContextTask(RenderSession session, ContextCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.onContext(session.holder.display.context);
	}
}
