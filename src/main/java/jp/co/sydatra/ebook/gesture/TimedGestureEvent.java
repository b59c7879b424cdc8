/*
 * Marker subtype of GestureEvent with no members of its own.
 */
package jp.co.sydatra.ebook.gesture;

public interface TimedGestureEvent extends GestureEvent
{
}
