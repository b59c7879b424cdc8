/*
 * Calls native updateTaskId with a book id, a task id string and a flag on a
 * SequentialExecutorTask. The call runs while NativeMethodBase.lock is held, and its boolean
 * result is boxed. onPostExecute casts the result back to Boolean and then hands it to the
 * superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して書籍タスクIDを更新するバックグラウンドタスククラスです。
 */
final class UpdateTaskIdTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    /**
     * A String, unlike the int bookId; it is forwarded unchanged as the second native argument.
     */
    final String taskId;
    final boolean flag;
    final DataListener callback;

    UpdateTaskIdTask(NativeMethod4Common nativeMethods,
            int executorType,
            int bookId, String taskId, boolean flag,
            DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.taskId = taskId;
        this.flag = flag;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // The shared lock serializes this call with every other native call guarded by
        // NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.updateTaskId(bookId, taskId, flag);
            return ret;
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return invokeNative();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ((Boolean) result).booleanValue();
        super.onPostExecute(result);
    }
}
