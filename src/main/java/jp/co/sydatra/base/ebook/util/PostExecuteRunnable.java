/*
 * On the main thread, clears the task's executor links, then calls onPostExecute only if the task
 * is still RUNNING; a task cancelled meanwhile becomes CANCELLED and its result is dropped.
 */
package jp.co.sydatra.base.ebook.util;

final class PostExecuteRunnable implements Runnable {
   final SimpleAsyncTask task;
   final Object result;

   PostExecuteRunnable(SimpleAsyncTask task, Object result) {
      this.task = task;
      this.result = result;
   }

   public final void run() {
      this.task.pendingRunnable = null;
      this.task.taskExecutor = null;
      if(this.task.status == TaskStatus.RUNNING) {
         this.task.status = TaskStatus.FINISHED;
         this.task.onPostExecute(this.result);
      } else {
         this.task.status = TaskStatus.CANCELLED;
      }

   }
}
