/*
 * Texture-backed twin of SurfaceStateDispatcher. When a texture becomes available it calls
 * onCreated and then runs the size-change path, so the first renderer is built at once. Each size
 * change releases and rebuilds the renderer between onBeforeChanged and onAfterChanged.
 * Destruction releases it between onDestroying and onDestroyed. The loops iterate snapshots
 * checked against the live set.
 */
package jp.co.sydatra.surface;

import android.graphics.SurfaceTexture;

import java.util.LinkedHashSet;

final class TextureStateDispatcher implements SurfaceStateHolder {

    final BaseTextureView view;

    final LinkedHashSet listeners;

    /**
     * Null until a texture first becomes available, and again after destruction.
     */
    Renderer2 renderer;

    TextureStateDispatcher(BaseTextureView view) {
        this.view = view;
        listeners = new LinkedHashSet();
        renderer = null;
    }

    public final void dispatchAvailable(SurfaceTexture surface, int width, int height) {
        SurfaceListener[] listeners = (SurfaceListener[])this.listeners.toArray(new SurfaceListener[this.listeners.size()]);

        for (SurfaceListener listener : listeners)
            if (this.listeners.contains(listener))
                listener.onCreated(this);

        // Listeners therefore receive onCreated, then onBeforeChanged and onAfterChanged, all for
        // the initial size.
        dispatchSizeChanged(surface, width, height);
    }

    public final boolean dispatchDestroyed(SurfaceTexture surface) {
        try {
            for (SurfaceListener listener : (SurfaceListener[]) listeners.toArray(new SurfaceListener[listeners.size()]))
                if (listeners.contains(listener))
                    listener.onDestroying(this);
        } finally {
            // Releases the renderer even if an onDestroying listener throws.
            if (renderer != null) {
                renderer.release();

                renderer = null;
            }
        }

        for (SurfaceListener listener : (SurfaceListener[]) listeners.toArray(new SurfaceListener[listeners.size()]))
            if (listeners.contains(listener))
                listener.onDestroyed(this);

        // Always true, so TextureView releases the SurfaceTexture.
        return true;
    }

    public final void dispatchSizeChanged(SurfaceTexture surface, int width, int height) {
        try {
            for (SurfaceListener listener : (SurfaceListener[]) listeners.toArray(new SurfaceListener[listeners.size()]))
                if (listeners.contains(listener))
                    listener.onBeforeChanged(this, width, height);
        } finally {
            // Releases the old renderer even if a listener throws. The exception then skips the
            // rebuild and leaves the renderer null.
            if (renderer != null) {
                renderer.release();

                renderer = null;
            }
        }

        // Textures always pass type 1 to createRenderer.
        renderer = view.attachRenderer(surface, 1);

        SurfaceListener[] listeners = (SurfaceListener[])this.listeners.toArray(new SurfaceListener[this.listeners.size()]);

        for (SurfaceListener listener : listeners)
            if (this.listeners.contains(listener))
                listener.onAfterChanged(this, width, height);
    }

    @Override
    public final void addListener(SurfaceListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public final Renderer2 getRenderer() {
        return renderer;
    }
}
