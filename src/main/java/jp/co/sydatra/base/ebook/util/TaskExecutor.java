/*
 * Where SimpleAsyncTask submits its background runnable and, on cancel, asks for it to be removed.
 */
package jp.co.sydatra.base.ebook.util;

public interface TaskExecutor {
   void execute(Runnable runnable);

   boolean remove(Runnable runnable);
}
