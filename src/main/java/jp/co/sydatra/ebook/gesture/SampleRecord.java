/*
 * Mutable touch sample with position, pressure and time, where getSpeed returns the pressure;
 * TrackedPointer writes its fields directly.
 */
package jp.co.sydatra.ebook.gesture;

final class SampleRecord implements TouchPoint
{
	@Override
	public final float getX()
	{
		return x;
	}
	
	@Override
	public final float getY()
	{
		return y;
	}
	
	@Override
	public final float getSpeed()
	{
		return pressure;
	}
	
	@Override
	public final long getTime()
	{
		return time;
	}
	
	public float x;
	public float y;
	public float pressure;
	public long time;
}
