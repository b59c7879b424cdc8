/*
 * Default layer observer: forwards each change to setValueNotifying with no next observer, so only
 * the owner's onValueChanged runs.
 */
package jp.co.sydatra.animation.layer;

final class PlainObserver implements PropertyObserver {

    final Layer owner;

    PlainObserver(Layer owner) {
        this.owner = owner;
    }

    @Override
    public final void onPropertyChanged(String key, Object old, Object value) {
        owner.setValueNotifying(key, old, value, null);
    }
}
