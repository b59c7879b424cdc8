/*
 * Texture-view counterpart of SurfaceRenderView, with the same listener forwarding. Each surface
 * callback from the base view's holder is passed on when a listener is set, and the listener may
 * take over touch handling and drawing. The two classes differ in behavior only in creating the
 * renderer, which here works from a SurfaceTexture rather than a SurfaceHolder.
 */
package jp.co.sydatra.ebook.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.View;

import jp.co.sydatra.animation.delegate.DelegateImpl;
import jp.co.sydatra.animation.surface.TextureSurface;
import jp.co.sydatra.gl.EglWrapper;
import jp.co.sydatra.surface.BaseTextureView;
import jp.co.sydatra.surface.Renderer2;
import jp.co.sydatra.surface.SurfaceListener;
import jp.co.sydatra.surface.SurfaceStateHolder;

class TextureRenderView extends BaseTextureView implements RenderView {
    final boolean animated;
    /**
     * Null until setListener is called; each callback and hook checks it, so events that arrive
     * earlier are dropped.
     */
    RenderViewListener listener;

    public TextureRenderView(final Context context, boolean animated) {
        super(context);
        this.animated = animated;

        // onBeforeChanged maps to onSurfaceChanged, onAfterChanged to onSurfaceResized,
        // onDestroying to onSurfaceDestroyed, onDestroyed to onSurfaceUpdated, and onRedrawNeeded
        // to onSurfaceReleased.
        getSurfaceHolder().addListener(new SurfaceListener() {
            public void onCreated(SurfaceStateHolder p1) {
                if (listener != null) {
                    listener.onSurfaceCreated(p1);
                }
            }

            public void onBeforeChanged(SurfaceStateHolder p1, int p2, int p3) {
                if (listener != null) {
                    listener.onSurfaceChanged(p1, p2, p3);
                }
            }

            public void onDestroying(SurfaceStateHolder p1) {
                if (listener != null) {
                    listener.onSurfaceDestroyed(p1);
                }
            }

            public void onAfterChanged(SurfaceStateHolder p1, int p2, int p3) {
                if (listener != null) {
                    listener.onSurfaceResized(p1, p2, p3);
                }
            }

            public void onDestroyed(SurfaceStateHolder p1) {
                if (listener != null) {
                    listener.onSurfaceUpdated(p1);
                }
            }

            public void onRedrawNeeded(SurfaceStateHolder p1) {
                if (listener != null) {
                    listener.onSurfaceReleased(p1);
                }
            }
        });
    }

    @Override
    public View setup() {
        return this;
    }

    @Override
    protected Renderer2 createRenderer(SurfaceTexture holder, int i) {
        // Animated views give TextureSurface this view itself rather than the texture. Otherwise
        // an EGL surface is made for the SurfaceTexture and wrapped in a DelegateImpl.
        return animated ? new TextureSurface(this) : new DelegateImpl(EglWrapper.getInstance().createForTexture(holder, i));
    }

    @Override
    public void setListener(RenderViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isAnimated() {
        return animated;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A true result from drawOverlay skips drawing the child views for this pass.
        if (listener != null && listener.drawOverlay(canvas)) {
            return;
        }

        super.dispatchDraw(canvas);
    }

    @SuppressWarnings("RedundantIfStatement")
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            // interceptTouch runs before any child view; true consumes the event.
            if (listener.interceptTouch(ev)) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @SuppressWarnings("RedundantIfStatement")
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            // A false result passes the event on to the base view's onTouchEvent.
            if (listener.handleTouch(event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
