/*
 * Logs the current account out in the background through a synchronous LoginService.logout. On
 * success it clears the stored login, restarts the native layer and starts a LoginTask with the
 * carried credentials and product id, which continues the launcher's chain.
 */
package jp.co.sydatra.base.ebook.net.app;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.PrefsStore;

final class LogoutTask
  extends AsyncTask<String, Void, Boolean>
{
  final LoginTaskLauncher owner;
  final String userId;
  final String password;
  final String productId;
  
  LogoutTask(LoginTaskLauncher owner, String loginId, String password, String productId)
  {
    this.owner = owner;
    this.userId = loginId;
    this.password = password;
    this.productId = productId;
  }
  
  protected final void onPreExecute() {}
  
  protected final Boolean doInBackground(String[] params)
  {
    LoginService service = new LoginService();
    // The cast selects the listener overload, and the null listener makes logout run synchronously
    // on this background thread.
    boolean result = service.logout((LoginResultListener) null);
    
    return Boolean.valueOf(result);
  }
  
  protected final void onPostExecute(Boolean result)
  {
    if (result.booleanValue())
    {
      // Cleared here as well as inside logout, so the next LoginTask starts without any earlier
      // session data.
      LoginState.clearLogin();
      PrefsStore.clearLoginCredentials();
      
      // restart the native layer before logging in with the new account
      NativeMethodBase nativeMethod = new NativeMethodBase();
      nativeMethod.nativeMethodFINL(false);
      nativeMethod.nativeMethodINIT(false);
      
      // The next login uses the dummy account's credentials passed in at construction, not the
      // ones that were just logged out.
      LoginTask task = new LoginTask(owner, userId, password, productId);
      task.execute(new String[] { userId, password });
    }
    if (owner.listener != null)
    {
      result.booleanValue();
    }
  }
}
