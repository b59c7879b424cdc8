/*
 * Bundles one EGL context with its config, the display wrapper that created it and the thread that
 * runs GL work for it. Tasks reach that thread through post, wrapped together with this holder.
 * Finalization tears things down in a fixed order: a release task is handed to the thread, the
 * thread's looper is quit and joined, and only then is the context destroyed through the display.
 */
package jp.co.sydatra.gl;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;

public final class ContextHolder {

	LinkedList<GlTask> pendingTasks = new LinkedList<GlTask>();

	public EglWrapper display;
	public EGLConfig eglConfig;
	/**
	 * Null marks the holder as unusable; isValid and SharedContext.isSameContext both read it.
	 */
	EGLContext eglContext;
	public GlThread glThread;

	ContextHolder(EglWrapper display, EGLConfig config, EGLContext context, GlThread thread) {
		this.display = display;
		eglContext = context;
		eglConfig = config;
		glThread = thread;
	}
	
	public final void post(GlTask task) {
		// GLスレッドで指定タスクを実行
		glThread.execute(new GlRunTask(this, task));
	}
	
	public final boolean isValid() {
		boolean valid = (eglContext != null);
		return valid;
	}

	@Override
	protected final void finalize() throws Throwable {
		// スレッドを開放
		if (glThread != null) {
			glThread.execute(new ContextReleaseTask(this));
			GlThread thread = glThread;
			thread.handlerThread.getLooper().quit();
			try {
				thread.handlerThread.join();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			thread.handlerThread = null;
			thread.handler = null;
			glThread = null;
		}
		// Without a display the context cannot be destroyed, so the reference is simply dropped.
		if (display != null) {
			if (eglContext != null) {
				display.destroyContext(eglContext);
				eglContext = null;
			}
			display = null;
		} else {
			eglContext = null;
		}
		super.finalize();
	}

}
