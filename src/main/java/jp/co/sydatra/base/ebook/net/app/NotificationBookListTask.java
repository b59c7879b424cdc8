/*
 * Background task that fetches the notification book list for one parameter string through
 * NotificationService, then passes the fetched result on to the SequentialExecutorTask base.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.net.meta.NetNotificationBookInformation;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class NotificationBookListTask
  extends SequentialExecutorTask
{
  final NotificationService service;
  final ResultListener listener;
  
  NotificationBookListTask(NotificationService service, int taskCount, ResultListener listener)
  {
    super(taskCount);
    
    this.service = service;
    this.listener = listener;
  }
  
  @Override
  public final Object doInBackground(Object... params)
  {
    // As with the delete task, the caller must pass a String[]; only its first element is read.
    String param = ((String[])params)[0];
    return service.getNotificationBookListWithParam(param);
  }
  
  @Override
  public final void onPostExecute(Object result)
  {
    NetNotificationBookInformation value = (NetNotificationBookInformation)result;
    value.getStatus();
    value.getMessage();
    
    super.onPostExecute(value);
  }
}
