/*
 * Stages a change that a scope deferred: the observer arrives as the value argument, and
 * computeChange runs under the read lock and the store's monitor with the value current at that
 * moment. The observer is called after both are released.
 */
package jp.co.sydatra.animation.layer;

import android.util.Pair;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.PropertySetter;

final class PropertyStoreListener implements PropertySetter {

    final PropertyStore store;

    PropertyStoreListener(PropertyStore store) {
        this.store = store;
    }

    @Override
    public final void setValue(String key, Object value) {
        Pair change;
        PropertyStore store = this.store;
        PropertyObserver observer = (PropertyObserver)value;
        AnimationScope.lockRead();
        try {
            synchronized (store) {
                change = store.computeChange(key);
            }
        } finally {
            AnimationScope.unlockRead();
        }
        if (observer != null) {
            observer.onPropertyChanged(key, change.first, change.second);
        }
    }
}
