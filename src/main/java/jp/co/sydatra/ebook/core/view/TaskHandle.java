package jp.co.sydatra.ebook.core.view;

/**
 * Instance interface to treat a queued task
 */
public interface TaskHandle {

	/**
	 * Marks this task as canceled. A task canceled before it has
	 * started skips its main action.
	 *
	 * @return <tt>true</tt> if the task had not started yet;
	 * <tt>false</tt> otherwise
	 */
	public boolean cancel();

	/**
	 * Returns the parameters the task was created with.
	 */
	public Object getResult();
}
