/*
 * Wraps native notification calls: book lists, book deletion, and reading and registering device
 * push settings. Each public method runs the native call on the current thread when the listener
 * is null, storing status and message for getStatusCode and getMessage. With a listener, it starts
 * a SequentialExecutorTask built with AppExecutors.taskCount and returns null or true at once.
 * Device registration can first trigger a synchronous LoginService auto-login.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBookInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationServiceInformation;
import jp.co.sydatra.base.ebook.net.meta.NetNotificationBookInformation;
import jp.co.sydatra.base.ebook.net.meta.NetNotificationServiceInformation;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.AppExecutors;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class NotificationService
{
  /**
   * Status of the last synchronous call on this instance; asynchronous calls in this class do not
   * set it.
   */
  private int statusCode;
  private String message;
  
  final native NetNotificationBookInformation getNotificationBookListWithParam(String param);
  
  final native NetNotificationBookInformation getNotificationBookList(long fromDate, long toDate, String keyword, int count, int page);
  
  final native NetResult deleteNotificationBook(String bookId);
  
  final native NetNotificationServiceInformation getNotificationServiceDeviceInfo(String deviceToken);
  
  final native NetResult registNotificationServiceDeviceInfo(String deviceToken, int type, boolean pushSound, boolean pushVibrate, boolean pushLight, int handle);
  
  public String getMessage()
  {
    return message;
  }
  
  /**
   * Returns the fetched information when synchronous and null once the task is started; a null
   * keyword is sent as an empty string.
   */
  public NotificationBookInformation getNotificationBookList(long fromDate, long toDate, String keyword, int count, int page, final ResultListener listener)
  {
    if (keyword == null) {
      keyword = "";
    }
    NetNotificationBookInformation info;
    if (listener == null)
    {
      info = getNotificationBookList(fromDate, toDate, keyword, count, page);
      statusCode = info.getStatus();
      message = info.getMessage();
    }
    else
    {
      // The range, keyword and paging values travel to the task in a NotificationParams.
      NotificationParams params = new NotificationParams(this);
      params.fromDate = fromDate;
      params.toDate = toDate;
      params.keyword = keyword;
      params.page = count;
      params.count = page;
      
      NotificationBookListTask2 task = new NotificationBookListTask2(this, AppExecutors.taskCount, listener);
      task.execute(new NotificationParams[] { params });
      info = null;
    }
    return info;
  }
  
  /**
   * A null param becomes an empty string in both modes.
   */
  public NotificationBookInformation getNotificationBookList(String param, final ResultListener listener)
  {
    if (param == null) {
      param = "";
    }
    NetNotificationBookInformation info;
    if (listener == null)
    {
      info = getNotificationBookListWithParam(param);
      statusCode = info.getStatus();
      message = info.getMessage();
    }
    else
    {
      NotificationBookListTask task = new NotificationBookListTask(this, AppExecutors.taskCount, listener);
      task.execute(new String[] { param });
      info = null;
    }
    return info;
  }
  
  /**
   * bookId is passed on as given, including null. Returns the native boolean result when
   * synchronous, or true once the task is started.
   */
  public boolean deleteNotificationBook(String bookId, final ResultListener listener)
  {
    if (listener == null)
    {
      NetResult result = deleteNotificationBook(bookId);

      statusCode = result.getStatus();
      message = result.getMessage();

      return result.isbResult();
    }
    DeleteNotificationBookTask task = new DeleteNotificationBookTask(this, AppExecutors.taskCount, listener);
    task.execute(new String[] { bookId });
    
    return true;
  }
  
  /**
   * A null token is sent as an empty string; the method returns null in async mode.
   */
  public NotificationServiceInformation getNotificationServiceDeviceInfo(String deviceToken, final ResultListener listener)
  {
    if (deviceToken == null) {
      deviceToken = "";
    }
    NetNotificationServiceInformation info;
    if (listener == null)
    {
      info = getNotificationServiceDeviceInfo(deviceToken);
      statusCode = info.getStatus();
      message = info.getMessage();
    }
    else
    {
      NotificationDeviceInfoTask task = new NotificationDeviceInfoTask(this, AppExecutors.taskCount, listener);
      task.execute(new String[] { deviceToken });
      info = null;
    }
    return info;
  }
  
  public int getStatusCode()
  {
    return statusCode;
  }
  
  public boolean registNotificationServiceDeviceInfo(String deviceToken, int type, boolean pushSound, boolean pushVibrate, boolean pushLight, int handle, final ResultListener listener)
  {
    if (deviceToken == null) {
      deviceToken = "";
    }
    if (listener == null)
    {
      LoginService service = new LoginService();

      // without a session, log in again before registering
      String assertionId = service.getAssertionId();
      if ((assertionId == null) || (assertionId.length() == 0)) {
        // autoLogin(10, null) runs synchronously with the stored credentials. Its result is not
        // checked, so registration goes ahead even if the login fails.
        service.autoLogin(10, null);
      }
      NetResult result = registNotificationServiceDeviceInfo(deviceToken, type, pushSound, pushVibrate, pushLight, handle);
      statusCode = result.getStatus();
      message = result.getMessage();

      return result.isbResult();
    }
    NotificationParams params = new NotificationParams(this);
    // In the async path the token travels in text and the handle in interval.
    params.text = deviceToken;
    params.type = type;
    params.pushSound = pushSound;
    params.pushVibrate = pushVibrate;
    params.pushLight = pushLight;
    params.interval = handle;
    
    RegistNotificationDeviceTask task = new RegistNotificationDeviceTask(this, AppExecutors.taskCount, listener);
    task.execute(new NotificationParams[] { params });
    
    return true;
  }
  
  public void setMessage(String message)
  {
    this.message = message;
  }
  
  public void setStatusCode(int status)
  {
    statusCode = status;
  }
}
