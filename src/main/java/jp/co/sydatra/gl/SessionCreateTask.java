package jp.co.sydatra.gl;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLSurface;

import java.util.concurrent.Callable;

/**
 * Creates, on the GL thread, a window surface for a SurfaceHolder or SurfaceTexture and returns
 * the RenderSession that draws into it.
 */
public final class SessionCreateTask implements Callable<Object> {
	final ContextHolder holder;
	final EGLConfig config;
	final Object window;

	public SessionCreateTask(ContextHolder holder, EGLConfig config, Object window) {
		this.holder = holder;
		this.config = config;
		this.window = window;
	}

	@Override
	public final Object call() {
		EglWrapper wrapper = holder.display;
		EGLSurface surface = wrapper.egl.eglCreateWindowSurface(wrapper.display, config, window, null);
		if (surface == null || surface == javax.microedition.khronos.egl.EGL10.EGL_NO_SURFACE) {
			throw new RuntimeException("eglCreateWindowSurface failed. eglGetError returns " + wrapper.egl.eglGetError());
		}
		return new RenderSession(holder, surface);
	}
}
