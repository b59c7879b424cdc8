/*
 * An animation tied to one property key, given a value object at a time.
 */
package jp.co.sydatra.ebook.animation;

public interface PropertyAnimation extends Animation2 {
    void setKeyedValue(long now, Object value);

    int getPropertyKey();
}
