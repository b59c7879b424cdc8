package jp.co.sydatra.base.ebook.net.app;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.net.meta.NetAccount;
import jp.co.sydatra.base.ebook.util.LoginState;

/**
 * First step of the launcher chain. It fetches the dummy account, then chooses an account check, a
 * logout followed by a new login, or a plain login.
 */
final class DummyAccountTask
  extends AsyncTask<String, Void, NetAccount>
{
  final LoginTaskLauncher owner;
  final String userId;
  final String productId;
  
  DummyAccountTask(LoginTaskLauncher owner, String loginId, String productId)
  {
    this.owner = owner;
    this.userId = loginId;
    this.productId = productId;
  }
  
  protected final void onPreExecute()
  {
    if (owner.listener != null) {
      owner.listener.onStart();
    }
  }
  
  protected final NetAccount doInBackground(String[] params)
  {
    LoginService service = new LoginService();
    return service.getDummyAccount(userId, null);
  }
  
  protected final void onPostExecute(NetAccount result)
  {
    if (result.getStatus() == 0)
    {
      String currentLoginId = LoginState.loginId;
      String currentSessionLoginId = LoginState.sessionLoginId;
      String currentLastPassword = LoginState.lastPassword;
      // When loginId is empty, the session login id stands in for the current login id.
      if ((currentLoginId == null) || (currentLoginId.length() <= 0)) {
        if ((currentSessionLoginId != null) && (currentSessionLoginId.length() > 0)) {
          currentLoginId = currentSessionLoginId;
        } else {
          currentLoginId = "";
        }
      }
      // With a current login and lastPassword: the same member leads to an account check, a different
      // member to a logout and re-login. Without them, it logs in directly.
      if ((currentLoginId.length() > 0) && (currentLastPassword != null) && (currentLastPassword.length() > 0))
      {
        if (currentLoginId.equals(result.getMemberId()))
        {
          // With no product id, it reports success without a forced check and returns early,
          // skipping the final onResult.
          if ((productId == null) || (productId.length() <= 0))
          {
            if (owner.listener != null) {
              owner.listener.onDetailedResult(true, false, 0, "");
            }
            return;
          }
          owner.startAccountCheck(productId);
        }
        else
        {
          LogoutTask task = new LogoutTask(owner, result.getMemberId(), result.getPassword(), productId);
          task.execute(new String[] { result.getMemberId(), result.getPassword() });
        }
      }
      else
      {
        LoginTask task = new LoginTask(owner, result.getMemberId(), result.getPassword(), productId);
        task.execute(new String[] { result.getMemberId(), result.getPassword() });
      }
    }
    else
    {
      // A failed lookup also goes through LogoutTask, carrying whatever id and password the failed
      // account holds.
      LogoutTask task = new LogoutTask(owner, result.getMemberId(), result.getPassword(), productId);
      task.execute(new String[] { result.getMemberId(), result.getPassword() });
    }
    if (owner.listener != null) {
      result.getMessage();
      // Reached on every branch except the early return above.
      owner.listener.onResult(result.getStatus() == 0, result.getStatus());
    }
  }
}
