/*
 * Callback receiving gesture events; GestureNode delivers them through scheduler tasks.
 */
package jp.co.sydatra.ebook.gesture;

public interface GestureListener
{
	void onEvent(GestureEvent event);
}
