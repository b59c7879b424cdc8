package jp.co.sydatra.base.ebook.util;

/**
 * Base of the library's background database tasks: a SequentialExecutorTask that runs on the
 * executor type given by its caller.
 */
public abstract class BackgroundTask extends SequentialExecutorTask {

    public BackgroundTask(int executorType) {
        super(executorType);
    }
}
