/*
 * Receives a key with its previously staged value and its newly staged one.
 */
package jp.co.sydatra.animation.layer;

public interface PropertyObserver {

	void onPropertyChanged(String key, Object old, Object value);

}
