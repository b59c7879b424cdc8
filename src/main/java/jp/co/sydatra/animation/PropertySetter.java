/*
 * Sets a named value; AnimationScope.flush() passes the property name first and the value second.
 */
package jp.co.sydatra.animation;

public interface PropertySetter {
    void setValue(String value, Object obj);
}
