/*
 * Receives an animation's new lifecycle state when a layer changes it.
 */
package jp.co.sydatra.ebook.animation;

public interface LifecycleListener {
    void onLifecycleChanged(int newState);
}
