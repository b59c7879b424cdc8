/*
 * TextureView implementation of RenderSurface that is opaque from construction. Setting a listener
 * installs a new TextureCallbackAdapter as the surface texture listener, and a null listener
 * clears it. Draws and touches go to the listener the same way as in the SurfaceView surface.
 */
package jp.co.sydatra.base.ebook.view.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

public final class TextureRenderSurface extends TextureView implements RenderSurface
{
	SurfaceCallbacks listener;

	public TextureRenderSurface(Context context) {
		super(context);
		// An opaque view is not blended with what lies behind it, so the drawn content has to fill
		// every pixel.
		setOpaque(true);
	}

	@Override
	public final boolean isAvailable2() {
		return isAvailable();
	}

	@Override
	protected final void dispatchDraw(Canvas canvas) {
		if (listener == null || !listener.drawFrame(canvas)) {
			super.dispatchDraw(canvas);
		}
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (listener != null) {
			listener.onPreTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public final View getView() {
		return this;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		if (listener != null) {
			listener.onTouch(event);
			// Every touch is consumed while a listener is set, whatever onTouch returns.
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public final void setListener(SurfaceCallbacks listener)
	{
		this.listener = listener;
		if (this.listener != null) {
			setSurfaceTextureListener(new TextureCallbackAdapter(this));
		}
		else {
			setSurfaceTextureListener(null);
		}
	}
}
