package jp.co.sydatra.gl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The thread the shared GL context is current on. execute runs a task there and waits for its
 * result; called on the thread itself, it runs the task at once.
 */
public final class GlThread {
	public HandlerThread handlerThread;
	public Handler handler;

	GlThread(String name) {
		handlerThread = new HandlerThread(name);
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	public final Object execute(Callable<Object> task) {
		Handler handler = this.handler;
		if (handler == null) {
			throw new IllegalStateException("GlThread has stopped.");
		}
		if (Looper.myLooper() == handler.getLooper()) {
			try {
				return task.call();
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		FutureTask<Object> future = new FutureTask<Object>(task);
		handler.post(future);
		try {
			return future.get();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
	}
}
