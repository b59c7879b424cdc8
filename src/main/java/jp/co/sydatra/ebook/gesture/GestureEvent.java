/*
 * Common contract for gesture events: an integer type and a time.
 */
package jp.co.sydatra.ebook.gesture;

/**
 * イベント情報.
 */
public interface GestureEvent
{
	int getType();
	
	long getTime();
}
