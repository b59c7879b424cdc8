/*
 * Runs the task's doInBackground on the executor's thread, then posts the result to the main
 * thread, where PostExecuteRunnable decides whether to deliver it.
 */
package jp.co.sydatra.base.ebook.util;

final class BackgroundRunnable implements Runnable {
   final SimpleAsyncTask task;
   final Object[] params;

   BackgroundRunnable(SimpleAsyncTask task, Object[] params) {
      this.task = task;
      this.params = params;
   }

   public final void run() {
      Object result = this.task.doInBackground(this.params);
      SimpleAsyncTask.mainHandler.post(new PostExecuteRunnable(this.task, result));
   }
}
