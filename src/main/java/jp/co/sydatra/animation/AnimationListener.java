/*
 * Callbacks from TimedAnimation: onEnd receives true on a normal end and false on cancel.
 */
package jp.co.sydatra.animation;

public interface AnimationListener {

    void onBegin();

    void onEnd(boolean z);
}
