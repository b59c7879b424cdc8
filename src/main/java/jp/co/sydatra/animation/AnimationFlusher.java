/*
 * Task that AnimationScope.current() posts to flush and pop the calling thread's current scope.
 */
package jp.co.sydatra.animation;

final class AnimationFlusher implements Runnable {

    @Override
    public final void run() {
        AnimationScope.flush();
    }
}
