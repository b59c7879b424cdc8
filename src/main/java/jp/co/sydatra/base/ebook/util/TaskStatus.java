package jp.co.sydatra.base.ebook.util;

/**
 * States of a SimpleAsyncTask.
 */
public final class TaskStatus {
	public static final int PENDING = 0;
	public static final int RUNNING = 1;
	public static final int CANCELLING = 2;
	public static final int CANCELLED = 3;
	public static final int FINISHED = 4;

	private TaskStatus() {
	}
}
