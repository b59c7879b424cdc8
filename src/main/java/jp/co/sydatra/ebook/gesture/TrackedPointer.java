/*
 * One pointer as PointerTracker tracks it: its action state, a dirty flag marking a pending
 * report, and three samples. All samples start equal; updatePointer moves current into previous on
 * each change, while origin keeps the first sample.
 */
package jp.co.sydatra.ebook.gesture;

final class TrackedPointer implements TouchInput
{
	int state;
	boolean dirty;
	final SampleRecord current = new SampleRecord();
	final SampleRecord previous = new SampleRecord();
	private final SampleRecord origin = new SampleRecord();
	private int pointerId;
	/**
	 * Tap count given by PointerTracker, exposed through getPointerCount.
	 */
	private int order;
	
	public TrackedPointer(int pointerId, int state, int order, float x, float y, float pressure, long time)
	{
		this.pointerId = pointerId;
		this.state = state;
		this.order = order;
		this.origin.x = this.previous.x = this.current.x = x;
		this.origin.y = this.previous.y = this.current.y = y;
		this.origin.pressure = this.previous.pressure = this.current.pressure = pressure;
		this.origin.time = this.previous.time = this.current.time = time;
		dirty = true;
	}
	
	@Override
	public final int getPointerId()
	{
		return pointerId;
	}
	
	@Override
	public final int getEventType()
	{
		return state;
	}
	
	@Override
	public final int getPointerCount()
	{
		return order;
	}
	
	@Override
	public final TouchPoint getCurrent()
	{
		return current;
	}
	
	/**
	 * getOlder returns the sample before the last change, while getPrevious below returns the
	 * first sample.
	 */
	@Override
	public final TouchPoint getOlder()
	{
		return previous;
	}
	
	@Override
	public final TouchPoint getPrevious()
	{
		return origin;
	}
}
