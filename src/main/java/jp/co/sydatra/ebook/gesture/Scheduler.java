/*
 * Abstraction over queued and timed task execution; QueuedScheduler implements it over the
 * main-thread Handler.
 */
package jp.co.sydatra.ebook.gesture;

public interface Scheduler
{
	/**
	 * キューに溜まったタスクをすべて実行する.
	 */
	void drain();
	
	/**
	 * タスクをキューに追加して実行を予約する.
	 */
	void post(Runnable task);
	
	/**
	 * 時刻を指定してタスクを実行する.
	 */
	void postAt(Runnable task, long time);
	
	/**
	 * 指定のタスクを削除する.
	 */
	void cancel(Runnable task);
}
