/*
 * One pointer's action with its start, previous and current timed points; TapRecognizer reads it
 * to judge taps.
 */
package jp.co.sydatra.ebook.core.gesture;

public interface PointerEvent
{
    enum PointerAction
    {
        Down,
        Move,
        Up,
        Cancel
    }
    
    public interface TimedPoint
    {
        float getX();
        float getY();
        float getSize();
        long getTime();
    }
    
    TimedPoint getCurrent();
    TimedPoint getStart();
    TimedPoint getPrevious();
    int getIndex();
    int getPointerId();
    PointerAction getAction();
}
