/*
 * Background task that deletes a notification book through NotificationService's native call and
 * reports the outcome. doInBackground takes the book id from its first argument. onPostExecute
 * passes the NetResult's boolean result to ResultListener.onResult, then hands the result on to
 * the SequentialExecutorTask base.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class DeleteNotificationBookTask
  extends SequentialExecutorTask
{
  final NotificationService service;
  final ResultListener listener;
  
  DeleteNotificationBookTask(NotificationService service, int taskCount, ResultListener listener)
  {
    super(taskCount);
    
    this.service = service;
    this.listener = listener;
  }
  
  @Override
  public final Object doInBackground(Object... params)
  {
    // The cast only works when the caller passes a String[] as the whole argument array, as
    // NotificationService does.
    String bookId = ((String[])params)[0];
    return service.deleteNotificationBook(bookId);
  }
  
  @Override
  public final void onPostExecute(Object result)
  {
    NetResult value = (NetResult)result;
    
    ResultListener resultListener = listener;
    boolean successful = value.isbResult();
    value.getStatus();
    value.getMessage();

    resultListener.onResult(successful);
    
    super.onPostExecute(value);
  }
}
