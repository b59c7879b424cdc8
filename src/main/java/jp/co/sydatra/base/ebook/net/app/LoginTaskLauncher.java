package jp.co.sydatra.base.ebook.net.app;

/**
 * Starts the chained login tasks; listener, when set, receives their start and result callbacks.
 */
public final class LoginTaskLauncher
{
  public ServiceCallback listener = null;
  
  public final void startLoginWithIds(String loginId, String bookId)
  {
    DummyAccountTask task = new DummyAccountTask(this, loginId, bookId);
    task.execute(new String[] { loginId });
  }
  
  public final void startAccountCheck(String bookId)
  {
    RegistBookFromCloudTask task = new RegistBookFromCloudTask(this, bookId);
    task.execute(new String[] { bookId });
  }
}
