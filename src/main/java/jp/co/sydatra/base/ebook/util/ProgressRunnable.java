/*
 * Delivers published progress on the main thread, dropping it if the task is no longer RUNNING by
 * then.
 */
package jp.co.sydatra.base.ebook.util;

final class ProgressRunnable implements Runnable {
   final SimpleAsyncTask task;
   final Object[] params;

   ProgressRunnable(SimpleAsyncTask task, Object[] params) {
      this.task = task;
      this.params = params;
   }

   public final void run() {
      if(this.task.status == TaskStatus.RUNNING) {
         this.task.onProgressUpdate(this.params);
      }

   }
}
