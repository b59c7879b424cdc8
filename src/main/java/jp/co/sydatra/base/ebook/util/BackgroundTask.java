package jp.co.sydatra.base.ebook.util;

/**
 * A database task run on the executor of the given type.
 */
public abstract class BackgroundTask extends SequentialExecutorTask {

	public BackgroundTask(int executorType) {
		super(executorType);
	}
}
