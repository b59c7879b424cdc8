/*
 * Groups child timed animations so that begin, end and cancel reach the group first and then each
 * child in list order. applyToNamedLayers folds a property value through the running animations
 * for one key path, descending into nested groups.
 */
package jp.co.sydatra.animation.layer;

import java.util.Iterator;
import java.util.LinkedList;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.TimedAnimation;

public final class LayerGroup extends TimedAnimation {

    private LinkedList sublayers = new LinkedList();

    /**
     * Threads existingValue through each RUNNING animation in order: a PropertyLayer with a
     * matching keyPath replaces the value with its interpolate result, so later animations start
     * from earlier output, and a group recurses into its children. Non-running entries are
     * skipped, and with no match the value comes back unchanged.
     */
    static Object applyToNamedLayers(Iterator iterator, Clock clock, String keyPath, Object existingValue) {
        while (true) {
            if (!iterator.hasNext()) {
                return existingValue;
            }
            Animation2 animation2 = (Animation2) iterator.next();
            if (animation2.state == AnimationState.RUNNING) {
                if (animation2 instanceof PropertyLayer) {
                    PropertyLayer propertyLayer = (PropertyLayer) animation2;
                    if (propertyLayer.keyPath.equals(keyPath)) {
                        existingValue = propertyLayer.interpolate(clock, existingValue);
                    }
                } else if (animation2 instanceof LayerGroup) {
                    existingValue = applyToNamedLayers(((LayerGroup) animation2).sublayers.iterator(), clock, keyPath, existingValue);
                }
            }
        }
    }

    @Override
    public final void begin() {
        super.begin();
        // An array copy of the list is iterated, so the list can change during child calls without
        // affecting this loop.
        TimedAnimation[] timedAnimationArr = (TimedAnimation[]) this.sublayers.toArray(new TimedAnimation[this.sublayers.size()]);
        for (TimedAnimation begin : timedAnimationArr) {
            begin.begin();
        }
    }

    @Override
    public final void end() {
        super.end();
        TimedAnimation[] timedAnimationArr = (TimedAnimation[]) this.sublayers.toArray(new TimedAnimation[this.sublayers.size()]);
        for (TimedAnimation end : timedAnimationArr) {
            end.end();
        }
    }

    @Override
    public final void cancel() {
        super.cancel();
        TimedAnimation[] timedAnimationArr = (TimedAnimation[]) this.sublayers.toArray(new TimedAnimation[this.sublayers.size()]);
        for (TimedAnimation cancel : timedAnimationArr) {
            cancel.cancel();
        }
    }
}
