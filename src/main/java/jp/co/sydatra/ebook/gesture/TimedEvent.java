/*
 * Gesture event with a caller-chosen type and time, holding the FlingRecognizer passed in as
 * owner.
 */
package jp.co.sydatra.ebook.gesture;

final class TimedEvent implements TimedGestureEvent
{
	TimedEvent(FlingRecognizer owner, int type, long time)
	{
		this.owner = owner;
		this.type = type;
		this.time = time;
	}
	
	@Override
	public final int getType()
	{
		return type;
	}
	
	@Override
	public final long getTime()
	{
		return time;
	}
	
	final FlingRecognizer owner;
	final int type;
	final long time;
}
