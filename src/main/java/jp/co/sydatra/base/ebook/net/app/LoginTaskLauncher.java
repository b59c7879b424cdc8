/*
 * Starts a chain of AsyncTasks. startLoginWithIds begins with a dummy account lookup, and later
 * tasks call back into startAccountCheck; listener, if set, receives their results.
 */
package jp.co.sydatra.base.ebook.net.app;

public final class LoginTaskLauncher
{
  public ServiceCallback listener = null;
  
  public final void startLoginWithIds(String loginId, String productId)
  {
    DummyAccountTask task = new DummyAccountTask(this, loginId, productId);
    task.execute(new String[] { loginId });
  }
  
  public final void startAccountCheck(String productId)
  {
    RegistBookFromCloudTask task = new RegistBookFromCloudTask(this, productId);
    task.execute(new String[] { productId });
  }
}
