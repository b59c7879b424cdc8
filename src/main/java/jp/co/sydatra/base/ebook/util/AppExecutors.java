package jp.co.sydatra.base.ebook.util;

/**
 * Executor types for SequentialExecutorTask: tasks of one type run one after another on that
 * type's executor. Types other than SYNC, DOWNLOAD, SUB_DOWNLOAD, NET and DB run on the UI
 * executor.
 */
public final class AppExecutors {

	public static final int UI = 0;
	public static final int SYNC = 1;
	public static final int DOWNLOAD = 2;
	public static final int SUB_DOWNLOAD = 3;
	public static final int NET = 4;
	public static final int DB = 5;

	/** Database tasks. */
	public static final int dbExecutor = DB;
	public static final int DB_QUERY = DB;

	/** Server requests. */
	public static final int netExecutorType = NET;
	public static final int taskCount = NET;

	/** Everything else. */
	public static final int executor = UI;
	public static final int defaultExecutor = UI;
	public static final int DEFAULT = UI;
	public static final int DEFAULT_EXECUTOR = UI;
	public static final int DEFAULT_EXECUTOR_TYPE = UI;
	public static final int DISK_IO = UI;
	public static final int BACKGROUND = UI;

	private AppExecutors() {
	}
}
