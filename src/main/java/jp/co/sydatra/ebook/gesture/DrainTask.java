/*
 * Handler callback that runs every queued task of its QueuedScheduler by calling drain.
 */
package jp.co.sydatra.ebook.gesture;

final class DrainTask implements Runnable
{
	DrainTask(QueuedScheduler scheduler)
	{
		this.scheduler = scheduler;
	}
	
	@Override
	public final void run()
    {
    	scheduler.drain();
    }
	
	final QueuedScheduler scheduler;
}
