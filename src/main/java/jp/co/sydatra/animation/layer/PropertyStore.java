/*
 * Holds a layer's properties in three maps: values has the latest, pendingValues stages changes
 * and committedValues has what the last commit published. setValue updates values at once. It then
 * either stages the change immediately or, inside a scope, records it for PropertyStoreListener to
 * stage later; dirty stays set until a commit clears it.
 */
package jp.co.sydatra.animation.layer;

import android.util.Pair;

import java.util.LinkedHashMap;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.PropertySetter;

public final class PropertyStore {

	private LinkedHashMap values = new LinkedHashMap();
	LinkedHashMap committedValues = new LinkedHashMap();
	LinkedHashMap pendingValues = new LinkedHashMap();
	private PropertySetter listener = new PropertyStoreListener(this);
	boolean dirty = true;

	public final Object getValue(String key) {
		synchronized (this) {
			return values.get(key);
		}
	}

	public final void setValue(AnimationScope scope, String key, Object value,
			PropertyObserver observer) {
		Pair change;
		AnimationScope.lockRead();
		try {
			synchronized (this) {
				values.put(key, value);
				change = scope == null ? computeChange(key) : null;
			}
		} finally {
			AnimationScope.unlockRead();
		}
		// The observer runs only after the monitor and the read lock are released.
		if (scope != null) {
			PropertySetter listener = this.listener;
			scope.properties.put(new Pair(this, key), new Pair(listener, observer));
		} else if (observer != null) {
			observer.onPropertyChanged(key, change.first, change.second);
		}
	}

	public final boolean isDirty() {
		synchronized (this) {
			return dirty;
		}

	}

	public final Object getCommittedValue(String key) {
		AnimationScope.lockRead();
		try {
			return committedValues.get(key);
		} finally {
			AnimationScope.unlockRead();
		}
	}

	/**
	 * Caller holds the monitor. Stages the current latest value and returns it with the previously
	 * staged value, which is null for a key never staged.
	 */
	final Pair computeChange(String key) {
		Object old;
		dirty = true;
		Object value = values.get(key);
		old = pendingValues.put(key, value);
		return new Pair(old, value);
	}
}
