package jp.co.sydatra.gl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * One EGL window surface drawn with the shared context. A frame is drawn on the GL thread when a
 * callback is set and the session is not paused; a callback set while paused waits for resume.
 */
public final class RenderSession {
	public ContextHolder holder;
	public EGLSurface surface;
	/** Tasks posted here run on the GL thread with the shared context current. */
	public final ContextHolder taskQueue;

	private SurfaceCallback callback;
	private boolean paused;
	private EGLSurface previousDraw;
	private EGLSurface previousRead;

	RenderSession(ContextHolder holder, EGLSurface surface) {
		this.holder = holder;
		this.surface = surface;
		taskQueue = holder;
	}

	public final void pause() {
		synchronized (this) {
			paused = true;
		}
	}

	public final void resume() {
		synchronized (this) {
			paused = false;
		}
		requestDraw();
	}

	/**
	 * The callback draws the next frame on the GL thread; it is used once.
	 */
	public final void setSurfaceCallback(SurfaceCallback callback) {
		synchronized (this) {
			this.callback = callback;
		}
		requestDraw();
	}

	private void requestDraw() {
		ContextHolder holder = this.holder;
		if (holder != null && holder.glThread != null) {
			holder.post(new SessionDrawTask(this));
		}
	}

	/**
	 * Runs on the GL thread: draws with the pending callback unless paused or released.
	 */
	final void drawPending() {
		SurfaceCallback callback;
		EGLSurface surface;
		synchronized (this) {
			if (paused || this.surface == null || this.callback == null) {
				return;
			}
			surface = this.surface;
			callback = this.callback;
			this.callback = null;
		}
		begin(surface);
		try {
			draw(callback, surface);
		} finally {
			end();
		}
	}

	/**
	 * Makes this session's surface current, remembering the surfaces current before.
	 */
	public final void begin() {
		begin(surface);
	}

	private void begin(EGLSurface surface) {
		EglWrapper wrapper = holder.display;
		EGL10 egl = wrapper.egl;
		previousDraw = egl.eglGetCurrentSurface(EGL10.EGL_DRAW);
		previousRead = egl.eglGetCurrentSurface(EGL10.EGL_READ);
		if (!egl.eglMakeCurrent(wrapper.display, surface, surface, holder.eglContext)) {
			throw new RuntimeException("eglMakeCurrent failed. eglGetError returns " + egl.eglGetError());
		}
	}

	/**
	 * Calls back with the shared context and shows the result.
	 */
	public final void draw(SurfaceCallback callback) {
		draw(callback, surface);
	}

	private void draw(SurfaceCallback callback, EGLSurface surface) {
		EglWrapper wrapper = holder.display;
		callback.onSurfaceReady(wrapper.context);
		wrapper.egl.eglSwapBuffers(wrapper.display, surface);
	}

	/**
	 * Makes the surfaces current again that were current at begin.
	 */
	public final void end() {
		EglWrapper wrapper = holder.display;
		EGLSurface draw = previousDraw != null ? previousDraw : EGL10.EGL_NO_SURFACE;
		EGLSurface read = previousRead != null ? previousRead : EGL10.EGL_NO_SURFACE;
		EGLContext context = draw == EGL10.EGL_NO_SURFACE ? EGL10.EGL_NO_CONTEXT : holder.eglContext;
		wrapper.egl.eglMakeCurrent(wrapper.display, draw, read, context);
		previousDraw = null;
		previousRead = null;
	}

	/**
	 * Destroys the surface on the GL thread; later draws do nothing.
	 */
	public final void release() {
		final EGLSurface surface;
		synchronized (this) {
			surface = this.surface;
			this.surface = null;
			callback = null;
		}
		if (surface != null && holder.glThread != null) {
			holder.post(new GlTask() {
				@Override
				public void run() {
					EglWrapper wrapper = holder.display;
					wrapper.egl.eglDestroySurface(wrapper.display, surface);
				}
			});
		}
	}
}
