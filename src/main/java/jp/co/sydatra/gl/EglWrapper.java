package jp.co.sydatra.gl;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import java.util.concurrent.Callable;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The EGL display and the one OpenGL ES 2.0 context that every render session shares. The context
 * is current on its GL thread, over a 1x1 pbuffer between session draws.
 */
public final class EglWrapper {
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	private static final int EGL_OPENGL_ES2_BIT = 4;

	private static EglWrapper instance;

	public final EGL10 egl;
	public final EGLDisplay display;
	final EGLConfig config;
	final ContextHolder holder;
	final SharedContext context;
	EGLSurface pbuffer;

	public static synchronized EglWrapper getInstance() {
		if (instance == null) {
			instance = new EglWrapper();
		}
		return instance;
	}

	private EglWrapper() {
		egl = (EGL10) EGLContext.getEGL();
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
			throw new RuntimeException("eglInitialize failed. eglGetError returns " + egl.eglGetError());
		}
		config = chooseConfig();
		GlThread thread = new GlThread("GLThread");
		EGLContext eglContext = (EGLContext) thread.execute(new Callable<Object>() {
			@Override
			public Object call() {
				return createContext();
			}
		});
		holder = new ContextHolder(this, config, eglContext, thread);
		context = new SharedContext(holder);
	}

	/** RGBA8888 with a depth buffer, for OpenGL ES 2.0 windows and pbuffers. */
	private EGLConfig chooseConfig() {
		int[] attributes = {
				EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
				EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
				EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT | EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
			throw new RuntimeException("eglChooseConfig failed. eglGetError returns " + egl.eglGetError());
		}
		return configs[0];
	}

	/** Runs on the GL thread: creates the context and makes it current over a pbuffer. */
	private EGLContext createContext() {
		EGLContext eglContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
				new int[] { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE });
		if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
			throw new RuntimeException("eglCreateContext failed. eglGetError returns " + egl.eglGetError());
		}
		pbuffer = egl.eglCreatePbufferSurface(display, config,
				new int[] { EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE });
		if (!egl.eglMakeCurrent(display, pbuffer, pbuffer, eglContext)) {
			throw new RuntimeException("eglMakeCurrent failed. eglGetError returns " + egl.eglGetError());
		}
		return eglContext;
	}

	/** Runs on the GL thread before it stops. */
	final void releaseCurrent() {
		egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		if (pbuffer != null) {
			egl.eglDestroySurface(display, pbuffer);
			pbuffer = null;
		}
	}

	public final void destroyContext(EGLContext eglContext) {
		egl.eglDestroyContext(display, eglContext);
	}

	/**
	 * A session drawing into the holder's surface; the format was set on the holder by the view.
	 */
	public final RenderSession createForHolder(SurfaceHolder surfaceHolder, int format) {
		return (RenderSession) holder.glThread.execute(new SessionCreateTask(holder, config, surfaceHolder));
	}

	/**
	 * A session drawing into the SurfaceTexture of a TextureView.
	 */
	public final RenderSession createForTexture(SurfaceTexture surfaceTexture, int type) {
		return (RenderSession) holder.glThread.execute(new SessionCreateTask(holder, config, surfaceTexture));
	}
}
