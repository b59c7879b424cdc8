package jp.co.sydatra.ebook.core.view;

/**
 * Task states
 */
enum TaskState {
	/**
	 * Task still waits until first action shall be processed
	 */
	New,
	/**
	 * Main action is now processing
	 */
	Running,
	/**
	 * Main action has finished
	 */
	Complete,
	/**
	 * Task has been canceled
	 */
	Canceled,
}
