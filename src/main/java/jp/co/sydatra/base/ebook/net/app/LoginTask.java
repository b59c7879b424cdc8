/*
 * Performs a blocking, saved login in the background with the credentials the task was built with.
 * It turns the outcome into a SyncRequest holding a status code and message. On the UI thread it
 * either continues the launcher's chain with an account check or requests a sync, then reports a
 * detailed result to the launcher's listener if one is set.
 */
package jp.co.sydatra.base.ebook.net.app;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.util.LoginState;

final class LoginTask
  extends AsyncTask<String, Void, SyncRequest>
{
  final LoginTaskLauncher owner;
  final String userId;
  final String password;
  final String productId;
  
  LoginTask(LoginTaskLauncher owner, String loginId, String password, String productId)
  {
    this.owner = owner;
    this.userId = loginId;
    this.password = password;
    this.productId = productId;
  }
  
  protected final void onPreExecute() {}
  
  protected final SyncRequest doInBackground(String[] params)
  {
    LoginService service = new LoginService();
    // A null listener makes LoginService.login run synchronously on this background thread and
    // update LoginState and the broadcasts itself.
    boolean result = service.login(userId, password, true, null);
    LoginState.lastLoginId = userId;
    LoginState.lastPassword = password;
    
    SyncRequest request = new SyncRequest(owner);
    if (result)
    {
      // On success, text stays unset; on failure, the service's status and message are copied.
      request.code = 0;
    }
    else
    {
      request.code = service.getStatusCode();
      request.text = service.getMessage();
    }
    return request;
  }
  
  protected final void onPostExecute(SyncRequest sr)
  {
    boolean successful = true;
    boolean forceCheck = false;
    // After a successful login with a non-empty product id, the chain continues with an account
    // check and reports forceCheck. Otherwise, including on failure, sync 15 is requested.
    if ((productId != null) && (productId.length() > 0) && (sr.code == 0))
    {
      owner.startAccountCheck(productId);
      forceCheck = true;
    }
    else
    {
      EbookApplication.getSyncManager().requestSync(15);
    }
    if (owner.listener != null)
    {
      if (sr.code != 0) {
        successful = false;
      }
      // Example: a failed login with status 4 and product id "p1" requests sync 15 and reports
      // (false, false, 4, message).
      owner.listener.onDetailedResult(successful, forceCheck, sr.code, sr.text);
    }
  }
}
