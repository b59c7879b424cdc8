/*
 * Reacts to the page view's render surface. It stops the animator and pauses a GL session when the
 * surface changes or is destroyed. On resize it resumes the session, picks a GL or canvas
 * animation scene, updates every bound that depends on the size, and starts a fresh rendering
 * thread. Touches go to the view's touch dispatcher and overlays are drawn onto the view's canvas.
 * onSurfaceResized must follow a change before animation runs again, because only it restarts the
 * animator thread.
 */
package jp.co.sydatra.ebook.core.view;

import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector3;
import jp.co.sydatra.animation.scheduler.PriorityThread;
import jp.co.sydatra.animation.scheduler.Scheduler;
import jp.co.sydatra.animation.scheduler.canvas.CanvasRenderer;
import jp.co.sydatra.animation.scheduler.opengl.GlRenderer;
import jp.co.sydatra.animation.surface.Surface2;
import jp.co.sydatra.animation.delegate.Delegate;
import jp.co.sydatra.ebook.core.view.curl.PageLayer;
import jp.co.sydatra.gl.ContextCallback;
import jp.co.sydatra.gl.ContextTask;
import jp.co.sydatra.gl.RenderSession;
import jp.co.sydatra.gl.SharedContext;
import jp.co.sydatra.surface.Renderer2;
import jp.co.sydatra.ebook.core.view.RenderViewListener;
import jp.co.sydatra.surface.SurfaceStateHolder;

class SurfaceListener implements RenderViewListener {
    final PageViewImpl pageView;

    SurfaceListener(PageViewImpl pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onSurfaceCreated(SurfaceStateHolder renderViewHolder) {
    }

    @Override
    public void onSurfaceChanged(SurfaceStateHolder renderViewHolder, int width,
                                 int height) {
        // The GL session paused here is resumed only in onSurfaceResized.
        pageView.animator.stop();

        Renderer2 renderer = renderViewHolder.getRenderer();
        if (renderer instanceof Delegate) {
            ((Delegate) renderer).getTarget().pause();
        }
    }

    @Override
    public boolean drawOverlay(Canvas canvas) {
        boolean overlayDrawnOnCanvas = false;
        // The overlay is drawn onto the given canvas only while the page view's drawing cache is
        // enabled. The return value tells the caller whether that happened.
        if (pageView.getPageView().isDrawingCacheEnabled()) {
            pageView.drawOverlay(canvas);
            overlayDrawnOnCanvas = true;
        }
        return overlayDrawnOnCanvas;
    }

    @Override
    public boolean interceptTouch(MotionEvent e) {
        // Always false, so touches are never intercepted at this stage.
        return false;
    }

    @Override
    public void onSurfaceDestroyed(SurfaceStateHolder renderViewHolder) {
        pageView.animator.stop();
        Renderer2 renderer = renderViewHolder.getRenderer();
        if (renderer instanceof Delegate) {
            ((Delegate) renderer).getTarget().pause();
        }
    }

    @Override
    public void onSurfaceResized(SurfaceStateHolder renderViewHolder, int width,
                                 int height) {
        Renderer2 renderer = renderViewHolder.getRenderer();
        if (renderer instanceof Delegate) {
            ((Delegate) renderer).getTarget().resume();

            Delegate glRenderer = (Delegate) renderer;
            RenderSession renderSession = glRenderer
                    .getTarget();

            // The maximum texture size query runs on the session's GL context through its task
            // queue. The canvas path below queries with a null context.
            final ContextTask querySession = new ContextTask(renderSession,
                    new ContextCallback() {
                        @Override
                        public void onContext(SharedContext gl) {
                            PageLayer.queryMaxTextureSize(gl);
                        }
                    });

            renderSession.taskQueue.post(querySession);

        } else {
            PageLayer.queryMaxTextureSize(null);
        }

        // The scene type follows the renderer: a GL delegate, a canvas surface, or none. With
        // none, the rendering thread is not restarted below.
        if (renderer instanceof Delegate) {
            pageView.animationScene = new GlRenderer((Delegate) renderer);
        } else if (renderer instanceof Surface2) {
            pageView.animationScene = new CanvasRenderer((Surface2) renderer);
        } else {
            pageView.animationScene = null;
        }

        // Bounds are reset only when the size really changes, for example when 1080x1920 turns
        // into 1920x1080.
        if (width != pageView.pageBounds.width() || height != pageView.pageBounds.height()) {
            AnimationScope animation = AnimationScope.begin();
            // The inactive scope makes the bound and position changes apply without animation.
            // flush commits them before the listener learns the new size.
            animation.active = false;

            pageView.pageBounds.set(0, 0, width, height);
            pageView.animator.layer.setBounds(new Segment(0, 0, width, height));
            pageView.pageLayer.setBounds(new Segment(0, 0, width, height));

            pageView.backgroundDrawable.setBounds(0, 0, width, height);
            pageView.pageCatalog.setBounds(pageView.pageBounds);

            // The shadow layer is centered on the new page bounds.
            pageView.shadowLayer.setPosition(new Vector3(width * 0.5f, height * 0.5f, 0.0f));

            AnimationScope.flush();

            if (pageView.listener != null)
                pageView.listener.onPageViewChangeSize(width, height);
        }

        if (pageView.animationScene != null) {
            // restart the rendering thread and hand it the new scheduler
            jp.co.sydatra.animation.scheduler.Renderer2 scheduler = pageView.animationScene;
            // The order of steps matters. The old loop is stopped first, and the new thread is
            // started before its looper is taken for the handler. The renderer is set before
            // attach.
            pageView.animator.stop();
            pageView.animator.thread = new PriorityThread(pageView.animator, "RenderingLoop");
            pageView.animator.thread.start();
            pageView.animator.renderer = scheduler;
            Handler handler = new Handler(pageView.animator.thread.getLooper());
            // The handler is assigned while holding the animator's lock.
            synchronized (pageView.animator) {
                pageView.animator.handler = handler;
            }
            pageView.animator.attach(pageView.animator.renderer);
        }
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // Touches always count as consumed. After each event the drag is set to start on the next
        // touch-down while the container is animating.
        pageView.touchDispatcher.onTouchEvent(event);
        pageView.dragGesture.setStartOnDown(pageView.container.isAnimating());
        return true;
    }

    @Override
    public void onSurfaceUpdated(SurfaceStateHolder renderViewHolder) {
    }

    @Override
    public void onSurfaceReleased(SurfaceStateHolder renderViewHolder) {
        // Reattaches the current scene, which may be null if the last resize found no supported
        // renderer.
        pageView.animator.attach(pageView.animationScene);
    }

}
