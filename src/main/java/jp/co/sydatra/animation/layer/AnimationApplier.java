/*
 * Called by runAnimations once per tick, after the begin and end calls.
 */
package jp.co.sydatra.animation.layer;

import jp.co.sydatra.animation.Clock;

public interface AnimationApplier {

    void apply(Clock clock, Object obj);
}
