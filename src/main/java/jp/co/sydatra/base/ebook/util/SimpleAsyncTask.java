/*
 * Minimal async task: executeOn moves a PENDING task to RUNNING and hands a BackgroundRunnable to
 * the chosen executor, which runs doInBackground off the main thread; mainHandler carries progress
 * and the result back. cancel only marks the task CANCELLING and asks the executor to remove the
 * runnable, so work already started still runs but its result is dropped.
 */
package jp.co.sydatra.base.ebook.util;

import android.os.Handler;
import android.os.Looper;

public abstract class SimpleAsyncTask {
   public int status = TaskStatus.PENDING;
   TaskExecutor taskExecutor;
   Runnable pendingRunnable;
   private static final AdaptiveThreadExecutor sequentialExecutor = new AdaptiveThreadExecutor("SimpleAsyncTask SequentialExecutor", 10);
   static final Handler mainHandler = new Handler(Looper.getMainLooper());

   protected abstract Object doInBackground(Object... params);

   protected void onPostExecute(Object result) {
   }

   protected void onProgressUpdate(Object... values) {
   }

   public final SimpleAsyncTask executeOn(TaskExecutor executor, Object... params) {
      if(this.status != TaskStatus.PENDING) {
         // Each task can run only once; a second executeOn throws even after the first finished.
         throw new IllegalStateException();
      } else {
         this.status = TaskStatus.RUNNING;
         this.taskExecutor = executor;
         this.pendingRunnable = new BackgroundRunnable(this, params);
         this.taskExecutor.execute(this.pendingRunnable);
         return this;
      }
   }

   public final void cancel() {
      if(this.status == TaskStatus.RUNNING) {
         this.status = TaskStatus.CANCELLING;
         this.taskExecutor.remove(this.pendingRunnable);
         mainHandler.post(new CancelNotifier(this));
      }

   }

   public final void publishProgress(Object... values) {
      mainHandler.post(new ProgressRunnable(this, values));
   }
}
