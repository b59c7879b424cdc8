/*
 * Keeps a per-layer map from string keys to Animation2 objects under the
 * "animationLayer.animations" value and drives those animations through their states once per
 * tick. The code here never edits a stored map in place: adding and removing build a copy and
 * store it inside a transaction, with a shared observer that cancels running animations dropped
 * from it. runAnimations gathers due starts and finished ends across this layer and its sublayer
 * tree, moves them to RUNNING or FINISHING, lets the applier run, then removes the ended ones.
 * minRemainingTime reports, over the same tree, how soon the next tick is needed.
 */
package jp.co.sydatra.animation.layer;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.sydatra.animation.Clock;

public abstract class ContainerLayer extends Layer {

    /**
     * One stateless observer instance is shared by every ContainerLayer; it receives the old and
     * new maps each time a layer's animation map is replaced.
     */
    private static PropertyObserver removalCallback = new RemovedAnimationCallback();

    public ContainerLayer() {
        // Starts with an empty insertion-ordered map, so lookups never see a null map and
        // iteration follows the order in which keys were first put.
        setValue("animationLayer.animations", new LinkedHashMap());
    }

    /**
     * Appends an entry for each PENDING animation whose canBegin accepts the clock, first for this
     * layer and then depth-first through sublayers, each cast to ContainerLayer. State is only
     * read here, so the caller can gather both lists before changing any state.
     */
    private void collectStarting(Clock clock, List list) {
        for (Map.Entry entry : (Set<Map.Entry>) animationMap().entrySet()) {
            Animation2 animation = (Animation2) entry.getValue();
            if (animation.state == AnimationState.PENDING && animation.canBegin(clock)) {
                list.add(new AnimationEntry(this, entry.getKey(), animation));
            }
        }
        Iterator sublayerIterator = sublayerIterator();
        while (true) {
            Iterator it = sublayerIterator;
            if (it.hasNext()) {
                ((ContainerLayer) it.next()).collectStarting(clock, list);
                sublayerIterator = it;
            } else {
                return;
            }
        }
    }

    /**
     * Drops the key only while it still maps to this exact animation, so an animation put under
     * the same key in the meantime stays. The observer then sees the entry gone; the animation is
     * FINISHING by then, so takeState resets it to IDLE without calling cancel, which lets it be
     * added again.
     */
    private void removeAnimation(String key, Animation2 value) {
        synchronized (this) {
            LinkedHashMap animations = getAnimations();
            if (animations.get(key) == value) {
                LayerTransaction beginTransaction = beginTransaction();
                try {
                    LinkedHashMap animations2 = new LinkedHashMap(animations);
                    LinkedHashMap animations3 = animations2;
                    animations3.remove(key);
                    setValueWithObserver(beginTransaction.getContext(), "animationLayer.animations", (Object) animations2, removalCallback);
                } finally {
                    beginTransaction.endTransaction();
                }
            }
        }
    }

    /**
     * Same walk as collectStarting, picking RUNNING animations whose canEnd accepts the clock.
     */
    private void collectEnding(Clock clock, List list) {
        for (Map.Entry entry : (Set<Map.Entry>) animationMap().entrySet()) {
            Animation2 animation = (Animation2) entry.getValue();
            if (animation.state == AnimationState.RUNNING && animation.canEnd(clock)) {
                list.add(new AnimationEntry(this, entry.getKey(), animation));
            }
        }
        Iterator sublayerIterator = sublayerIterator();
        while (true) {
            Iterator it = sublayerIterator;
            if (it.hasNext()) {
                ((ContainerLayer) it.next()).collectEnding(clock, list);
                sublayerIterator = it;
            } else {
                return;
            }
        }
    }

    private LinkedHashMap getAnimations() {
        return (LinkedHashMap) getValue("animationLayer.animations");
    }

    /**
     * Returns a fresh copy for addAnimation to change, leaving the stored map untouched until the
     * new one is set.
     */
    private LinkedHashMap copyAnimations() {
        return new LinkedHashMap(getAnimations());
    }

    private LinkedHashMap animationMap() {
        return (LinkedHashMap) getValueInternal("animationLayer.animations");
    }

    // 0 when something has to run now, -1 when nothing is scheduled
    private double minRemainingTime() {
        double d;
        // When needsUpdate reports true, the answer is 0 without looking at any animation.
        if (needsUpdate()) {
            return 0.0d;
        }
        // MAX_VALUE means nothing found yet, and it becomes -1 at the end. E.g. pending start
        // times 2.0 and 0.5, with children returning -1, give 0.5.
        double d2 = Double.MAX_VALUE;
        Iterator it = animationMap().values().iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            d = d2;
            if (!hasNext) {
                break;
            }
            Animation2 animation = (Animation2) it.next();
            int i = animation.state;
            if (i == AnimationState.PENDING) {
                // A negative start time is skipped; it does not count as due now.
                double startTime = animation.getStartTime();
                d2 = startTime < 0.0d ? d : Math.min(startTime, d);
            } else if (i == AnimationState.RUNNING || i == AnimationState.FINISHING) {
                // Anything already running or finishing needs the very next tick, so the scan
                // stops here.
                return 0.0d;
            }
        }
        double minChildRemainingTime = minChildRemainingTime();
        // Child results combine this way: a positive value lowers the minimum, 0 short-circuits
        // and -1 is ignored. For example, an own pending start of 2.0 and a child result of 1.5
        // give 1.5.
        if (minChildRemainingTime > 0.0d) {
            d = Math.min(minChildRemainingTime, d);
        } else if (minChildRemainingTime == 0.0d) {
            return 0.0d;
        }
        return d == Double.MAX_VALUE ? -1.0d : d;
    }

    /**
     * Returns the smallest positive minRemainingTime over the direct sublayers, each of which
     * recurses. It returns 0 as soon as one child returns 0, and -1 when no child has anything
     * scheduled; for example, children returning 3.0, -1 and 1.2 give 1.2.
     */
    private double minChildRemainingTime() {
        Iterator it = sublayerIterator();
        double d = Double.MAX_VALUE;
        while (true) {
            boolean hasNext = it.hasNext();
            double d2 = d;
            if (!hasNext) {
                return d2 == Double.MAX_VALUE ? -1.0d : d2;
            }
            double minRemainingTime = ((ContainerLayer) it.next()).minRemainingTime();
            if (minRemainingTime == 0.0d) {
                return 0.0d;
            }
            d = minRemainingTime < 0.0d ? d2 : Math.min(minRemainingTime, d2);
        }
    }

    /**
     * Looks the key up in the current map under this layer's monitor; returns null when the key is
     * absent.
     */
    public Animation2 getAnimation(String str) {
        Animation2 animation2;
        synchronized (this) {
            animation2 = (Animation2) getAnimations().get(str);
        }
        return animation2;
    }

    /**
     * Replaces the map with an empty one. The observer then resets each old animation to IDLE and
     * calls cancel on those that were RUNNING.
     */
    public void removeAllAnimations() {
        synchronized (this) {
            LayerTransaction beginTransaction = beginTransaction();
            try {
                setValueWithObserver(beginTransaction.getContext(), "animationLayer.animations", (Object) new LinkedHashMap(), removalCallback);
            } finally {
                beginTransaction.endTransaction();
            }
        }
    }

    /**
     * Registers the animation under the key, replacing any previous one; the observer cancels the
     * replaced animation if it was RUNNING. Locks are taken in this order: this layer, then the
     * animation.
     */
    public void addAnimation(String str, Animation2 animation) {
        synchronized (this) {
            LayerTransaction beginTransaction = beginTransaction();
            try {
                LinkedHashMap copyAnimations = copyAnimations();
                copyAnimations.put(str, animation);
                synchronized (animation) {
                    // Only an IDLE animation can be added. Otherwise IllegalStateException is
                    // thrown before the new map is stored, so the map stays unchanged, and the
                    // finally block still ends the transaction.
                    if (animation.state == AnimationState.IDLE) {
                        animation.state = AnimationState.PENDING;
                    } else {
                        throw new IllegalStateException();
                    }
                }
                setValueWithObserver(beginTransaction.getContext(), "animationLayer.animations", (Object) copyAnimations, removalCallback);
            } finally {
                beginTransaction.endTransaction();
            }
        }
    }

    // starts due animations, ends finished ones, applies, then drops the finished ones
    public void runAnimations(Clock clock, AnimationApplier animationApplier, Object obj) {
        LinkedList linkedList = new LinkedList();
        // Both lists are built before any state changes, so an animation that starts on this tick
        // is still PENDING during collectEnding and cannot also end on the same tick.
        collectStarting(clock, linkedList);
        LinkedList linkedList2 = new LinkedList();
        collectEnding(clock, linkedList2);
        for (AnimationEntry entry : (LinkedList<AnimationEntry>) linkedList) {
            Animation2 animation = (Animation2) entry.animation;
            // State is set before begin() runs, so the animation already reads as RUNNING inside
            // its own callback.
            animation.state = AnimationState.RUNNING;
            animation.begin();
        }
        for (AnimationEntry entry : (LinkedList<AnimationEntry>) linkedList2) {
            Animation2 animation = (Animation2) entry.animation;
            animation.state = AnimationState.FINISHING;
            animation.end();
        }
        // Ended animations are removed only after apply, so they are still in their maps, in the
        // FINISHING state, while the applier runs.
        animationApplier.apply(clock, obj);
        // Each entry carries the layer it was found on, so the removal hits that sublayer's map
        // rather than this layer's.
        for (AnimationEntry entry : (LinkedList<AnimationEntry>) linkedList2) {
            ((ContainerLayer) entry.layer).removeAnimation((String) entry.key, (Animation2) entry.animation);
        }
    }

    public double getRemainingTime() {
        return minRemainingTime();
    }

    public double getChildRemainingTime() {
        return minChildRemainingTime();
    }

    /**
     * Iterates this layer's animation objects, not its sublayers.
     */
    protected Iterator sublayerIterator2() {
        return animationMap().values().iterator();
    }
}
