/*
 * Mutable cell holding a thread's top AnimationScope, stored in AnimationScope's thread-local.
 */
package jp.co.sydatra.animation;

final class ScopeHolder {

    public AnimationScope current;

    ScopeHolder() {
    }
}
