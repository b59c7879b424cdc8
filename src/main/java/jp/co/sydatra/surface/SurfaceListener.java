/*
 * Surface lifecycle callbacks. The before and after change callbacks bracket the renderer swap.
 * onDestroying runs before the renderer is released and onDestroyed runs after.
 */
package jp.co.sydatra.surface;

public interface SurfaceListener {

    void onAfterChanged(SurfaceStateHolder holder, int width, int height);

    void onBeforeChanged(SurfaceStateHolder holder, int width, int height);

    void onCreated(SurfaceStateHolder holder);

    void onDestroyed(SurfaceStateHolder holder);

    void onDestroying(SurfaceStateHolder holder);

    void onRedrawNeeded(SurfaceStateHolder holder);
}
