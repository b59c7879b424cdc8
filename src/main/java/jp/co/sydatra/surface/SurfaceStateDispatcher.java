/*
 * Relays SurfaceView lifecycle events to registered SurfaceListeners and owns the current
 * Renderer2. On each change it calls onBeforeChanged, releases the old renderer, asks the view for
 * a new one, and then calls onAfterChanged. Destruction releases the renderer between onDestroying
 * and onDestroyed. Each notification loop walks a snapshot array and skips entries no longer in
 * the set. A listener added during a loop is first notified on the next event.
 */
package jp.co.sydatra.surface;

import android.view.SurfaceHolder;

import java.util.LinkedHashSet;

final class SurfaceStateDispatcher implements SurfaceStateHolder {

    final BaseSurfaceView view;

    /**
     * Insertion-ordered and duplicate-free, so adding the same listener twice still notifies it
     * once.
     */
    final LinkedHashSet listeners;

    private Renderer2 renderer;

    SurfaceStateDispatcher(BaseSurfaceView view) {
        this.view = view;
        listeners = new LinkedHashSet();
        renderer = null;
    }

    public final void dispatchSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            for (SurfaceListener listener : (SurfaceListener[])listeners.toArray(new SurfaceListener[listeners.size()]))
                if (listeners.contains(listener))
                    listener.onBeforeChanged(this, width, height);
        } finally {
            // Releases the old renderer even if an onBeforeChanged listener throws. The exception
            // then propagates past the attach step, leaving the renderer null.
            if (renderer != null) {
                renderer.release();

                renderer = null;
            }
        }

        // A new renderer is built on every change, so getRenderer() returns a different instance
        // after each resize or format change.
        renderer = view.attachRenderer(holder, format);

        SurfaceListener[] listeners = (SurfaceListener[])this.listeners.toArray(new SurfaceListener[this.listeners.size()]);

        for (SurfaceListener listener : listeners)
            if (this.listeners.contains(listener))
                listener.onAfterChanged(this, width, height);
    }

    public final void dispatchCreated() {
        for (SurfaceListener listener : (SurfaceListener[]) listeners.toArray(new SurfaceListener[listeners.size()]))
            if (listeners.contains(listener))
                listener.onCreated(this);
    }

    public final void dispatchDestroyed() {
        try {
            for (SurfaceListener listener : (SurfaceListener[]) listeners.toArray(new SurfaceListener[listeners.size()])) {
                if (listeners.contains(listener))
                    listener.onDestroying(this);
            }
        } finally {
            // Releases the renderer even if an onDestroying listener throws, so it is null before
            // onDestroyed runs.
            if (renderer != null) {
                renderer.release();

                renderer = null;
            }
        }

        SurfaceListener[] listeners = (SurfaceListener[])this.listeners.toArray(new SurfaceListener[this.listeners.size()]);

        for (SurfaceListener listener : listeners)
            if (this.listeners.contains(listener))
                listener.onDestroyed(this);
    }

    public final void dispatchRedrawNeeded() {
        for (SurfaceListener listener : (SurfaceListener[]) listeners.toArray(new SurfaceListener[listeners.size()]))
            if (listeners.contains(listener))
                listener.onRedrawNeeded(this);
    }

    @Override
    public final void addListener(SurfaceListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Null before the first surfaceChanged and after destruction.
     */
    @Override
    public final Renderer2 getRenderer() {
        return renderer;
    }
}
