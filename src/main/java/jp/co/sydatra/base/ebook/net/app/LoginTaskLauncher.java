package jp.co.sydatra.base.ebook.net.app;

/**
 * Starts the chained login tasks; listener, when set, receives their start and result callbacks.
 */
public final class LoginTaskLauncher
{
  public ServiceCallback listener = null;
  
  public final void startLoginWithIds(String loginId, String sessionToken)
  {
    DummyAccountTask task = new DummyAccountTask(this, loginId, sessionToken);
    task.execute(new String[] { loginId });
  }
  
  public final void startAccountCheck(String loginId)
  {
    RegistBookFromCloudTask task = new RegistBookFromCloudTask(this, loginId);
    task.execute(new String[] { loginId });
  }
}
