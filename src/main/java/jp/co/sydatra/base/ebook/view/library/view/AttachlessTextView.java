/*
 * TextView whose getHandler, post and postDelayed all go to one handler on the main looper. Posted
 * work therefore runs on the main thread even while the view is not attached to a window.
 */
package jp.co.sydatra.base.ebook.view.library.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class AttachlessTextView extends TextView
{
	/**
	 * Shared by every instance and created when the class loads. Looper.getMainLooper() can be
	 * read from any thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public AttachlessTextView(Context context) {
		super(context);
	}

	public AttachlessTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AttachlessTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Handler getHandler() {
		return mainHandler;
	}

	@Override
	public boolean post(Runnable action) {
		// Unlike View.post, this does not wait for the view to attach before queueing the
		// runnable.
		return mainHandler.post(action);
	}

	@Override
	public boolean postDelayed(Runnable action, long delayMillis) {
		return mainHandler.postDelayed(action, delayMillis);
	}
}
