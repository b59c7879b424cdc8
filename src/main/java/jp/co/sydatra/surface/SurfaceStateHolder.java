/*
 * Public view of a dispatcher: registers listeners and returns the current renderer, which may be
 * null.
 */
package jp.co.sydatra.surface;

public interface SurfaceStateHolder {

    public abstract void addListener(SurfaceListener listener);

    public abstract Renderer2 getRenderer();
}
