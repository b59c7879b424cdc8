/*
 * Looks up a property value by key path; LayerProperties builds on it.
 */
package jp.co.sydatra.animation.layer;

public interface PropertySource {

	Object getValue(String keyPath);

}
