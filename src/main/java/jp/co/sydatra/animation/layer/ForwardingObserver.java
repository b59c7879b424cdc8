/*
 * Chains a layer's own change hook with another observer: setValueNotifying calls the layer's
 * onValueChanged before passing the change to next.
 */
package jp.co.sydatra.animation.layer;

final class ForwardingObserver implements PropertyObserver {

    final Layer layer;
    final PropertyObserver next;

    ForwardingObserver(Layer layer, PropertyObserver next) {
        this.layer = layer;
        this.next = next;
    }

    @Override
    public final void onPropertyChanged(String key, Object old, Object value) {
        layer.setValueNotifying(key, old, value, next);
    }

}
