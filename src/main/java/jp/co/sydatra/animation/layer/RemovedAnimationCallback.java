/*
 * Observer that ContainerLayer stores with each new animation map; it compares the old map to the
 * new one and ignores the property name.
 */
package jp.co.sydatra.animation.layer;

import java.util.Iterator;
import java.util.Map;

// Cancels running animations that are no longer in the new map.
final class RemovedAnimationCallback implements PropertyObserver {

    @Override
    public final void onPropertyChanged(String str, Object oldValue, Object newValue) {
        Map.Entry entry;
        boolean z;
        Map map = (Map) oldValue;
        Map map2 = (Map) newValue;
        Iterator it = map.entrySet().iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            if (hasNext) {
                entry = (Map.Entry) it.next();
                Animation2 animation2 = (Animation2) entry.getValue();
                // Entries are compared by identity, so a key that now holds a different animation
                // counts as removed. takeState resets each removed animation to IDLE, and only one
                // that was RUNNING also gets cancel().
                if (map2.get(entry.getKey()) != animation2) {
                    z = true;
                } else {
                    z = false;
                }
                if (z && animation2.takeState() == AnimationState.RUNNING) {
                    animation2.cancel();
                }
            } else {
                return;
            }
        }
    }
}
