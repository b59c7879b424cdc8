/*
 * Scheduler that keeps posted tasks in a FIFO list and runs them when drain is called or when its
 * DrainTask runs on the main handler; timed tasks go straight to the handler, and cancel removes a
 * task from both.
 */
package jp.co.sydatra.ebook.gesture;

import java.util.LinkedList;

final class QueuedScheduler implements Scheduler
{
	@Override
	public final void drain()
	{
		while(!pending.isEmpty())
		{
			Runnable task = (Runnable)pending.remove();
			task.run();
		}
		
		MainLoop.handler.removeCallbacks(drainTask);
	}
	
	@Override
	public final void post(Runnable task)
	{
		pending.add(task);
		MainLoop.handler.post(drainTask);
	}
	
	@Override
	public final void postAt(Runnable task, long time)
	{
		MainLoop.handler.postAtTime(task, time);
	}
	
	@Override
	public final void cancel(Runnable task)
	{
		MainLoop.handler.removeCallbacks(task);
		while(pending.remove(task))
			continue;
	}
	
	private final LinkedList pending = new LinkedList();
	private final Runnable drainTask = new DrainTask(this);
}
