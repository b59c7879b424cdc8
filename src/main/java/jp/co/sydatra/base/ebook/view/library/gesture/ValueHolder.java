package jp.co.sydatra.base.ebook.view.library.gesture;

/**
 * Reads the value as an object but takes updates as a float.
 */
public interface ValueHolder {
	Object getValue();
	void setValue(float value);
}
