/*
 * Wraps native account calls and keeps the app's login state in step with their results: login,
 * auto-login, logout, account check, registered machines and app controls. The listener argument
 * picks one of two modes for each public method. With null, the method calls the native method on
 * the current thread, copies status and message into fields read back by getStatusCode and
 * getMessage, updates LoginState and PrefsStore, and sends local broadcasts. With a listener, it
 * packs the arguments into a task built with AppExecutors.taskCount and returns a placeholder at
 * once. The static LoginState fields are shared by every instance and task.
 */
package jp.co.sydatra.base.ebook.net.app;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.download.DownloadManager;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControls;
import jp.co.sydatra.base.ebook.hybookdb.database.DBUtil;
import jp.co.sydatra.base.ebook.net.meta.NetAccount;
import jp.co.sydatra.base.ebook.net.meta.NetRegisteredMachineList;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.util.AppExecutors;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.PrefsStore;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class LoginService
{
  /**
   * Status of the most recent synchronous call on this instance; in the shown code only the
   * listener-less paths and setStatusCode write it.
   */
  private int statusCode;
  /**
   * Message of the most recent synchronous call, paired with statusCode.
   */
  private String message;
  
  /**
   * These native methods block until the native layer answers; the public wrappers call them
   * directly only when no listener is given.
   */
  final native NetResult checkLogin(boolean flag, String password);
  
  final native NetAccount loginHyBook(String loginId, String password);
  
  final native NetAccount loginWithAssertionCode(String assertionCode);
  
  final native NetAccount getDummyAccount(String loginId);
  
  final native NetResult logout(String requestId);
  
  final native NetRegisteredMachineList getRegisteredMachines(String loginId, String password);
  
  final native NetResult unregistMachine(String machineId, String loginId, String password);
  
  public native String getMemberId();
  
  final native AppControls getAppControl();
  
  public native String getAssertionId();
  
  final native NetResult login(String loginId, String password, boolean saveLogin);
  
  final native NetResult autoLogin(String loginId, String password, int loginType);
  
  /**
   * Credentials come from PrefsStore, and a missing key counts as an empty string. Returns the
   * login result when synchronous, or true as soon as the task is started.
   */
  public boolean autoLogin(int loginType, final LoginResultListener listener)
  {
    HashMap credentials = PrefsStore.getLoginCredentials();
    String loginId = (String)credentials.get("loginId");
    String password = (String)credentials.get("password");
    if (loginId == null) {
      loginId = "";
    }
    if (password == null) {
      password = "";
    }
    if (listener == null)
    {
      // loginType goes to the native call unchanged; NotificationService passes 10.
      NetResult result = autoLogin(loginId, password, loginType);
      statusCode = result.getStatus();
      message = result.getMessage();
      // On success, sessionLoginId takes the stored login id and loginId takes the member id from
      // the native layer. Both, with the password, are saved back before the broadcast.
      if (result.isbResult())
      {
        LoginState.sessionLoginId = loginId;
        LoginState.password = password;
        LoginState.loginId = getMemberId();
        PrefsStore.saveLoginCredentials(loginId, LoginState.loginId, password);
        
        sendLoginBroadcast(result.getStatus(), result.getMessage());
      }
      // The app-control broadcast goes out whatever the result, after the login broadcast when the
      // login succeeded.
      sendAppControlBroadcast(result.getControl());
      return result.isbResult();
    }
    LoginParams params = new LoginParams(this);
    params.loginId = loginId;
    params.password = password;
    // saveLogin is false on this path, whereas login forwards the caller's flag.
    params.saveLogin = false;
    params.loginType = loginType;
    
    AutoLoginTask task = new AutoLoginTask(this, AppExecutors.taskCount, loginId, password, listener);
    task.execute(new LoginParams[] { params });
    return true;
  }
  
  /**
   * Returns the native numeric result when synchronous, and 0 once the task is started, so a 0
   * from the async path says nothing about the account.
   */
  public int checkLogin(boolean flag, final LoginResultListener listener)
  {
    if (listener == null)
    {
      // An unset LoginState.password is sent as an empty string.
      NetResult result = checkLogin(flag, LoginState.password != null ? LoginState.password : "");
      
      statusCode = result.getStatus();
      message = result.getMessage();
      sendAppControlBroadcast(result.getControl());
      return result.getnResult();
    }
    AccountCheckTask task = new AccountCheckTask(this, AppExecutors.taskCount, listener);
    task.execute(new Boolean[] { Boolean.valueOf(flag) });
    return 0;
  }
  
  /**
   * Returns null in async mode, and it does not touch statusCode or message in either mode.
   */
  public AppControls getAppControl(final LoginResultListener listener)
  {
    if (listener == null) {
      return getAppControl();
    }
    AppControlsTask task = new AppControlsTask(this, AppExecutors.taskCount, listener);
    task.execute(new Void[0]);
    return null;
  }
  
  /**
   * The synchronous call replaces a null loginId with an empty string. The task is given the
   * loginId argument as passed, and the method returns null in that mode.
   */
  public NetAccount getDummyAccount(String loginId, final LoginResultListener listener)
  {
    String requestLoginId = loginId != null ? loginId : "";
    NetAccount account;
    if (listener == null)
    {
      account = getDummyAccount(requestLoginId);
      statusCode = account.getStatus();
      message = account.getMessage();
    }
    else
    {
      DummyAccountTask2 task = new DummyAccountTask2(this, AppExecutors.taskCount, listener);
      task.execute(new String[] { loginId });
      account = null;
    }
    return account;
  }
  
  public String getMessage()
  {
    return message;
  }
  
  /**
   * Both credentials fall back in order: loginId, then lastLoginId, then ""; password, then
   * lastPassword, then "". An empty string counts as missing.
   */
  public ArrayList getRegisteredMachines(final LoginResultListener listener)
  {
    String loginId;
    if ((LoginState.loginId != null) && (LoginState.loginId.length() > 0)) {
      loginId = LoginState.loginId;
    } else {
      loginId = LoginState.lastLoginId != null ? LoginState.lastLoginId : "";
    }
    String password;
    if ((LoginState.password != null) && (LoginState.password.length() > 0)) {
      password = LoginState.password;
    } else {
      password = LoginState.lastPassword != null ? LoginState.lastPassword : "";
    }
    // Returns the machine array when synchronous and null once the task is started.
    if (listener == null)
    {
      NetRegisteredMachineList list = getRegisteredMachines(loginId, password);
      statusCode = list.getStatus();
      message = list.getMessage();
      return list.getMachineArray();
    }
    RegisteredMachinesTask task = new RegisteredMachinesTask(this, AppExecutors.taskCount, loginId, password, listener);
    task.execute(new Void[0]);
    return null;
  }
  
  public int getStatusCode()
  {
    return statusCode;
  }
  
  /**
   * The raw arguments go into LoginState.lastLoginId and lastPassword before the call. The fallbacks in
   * getRegisteredMachines and unregistMachine are therefore set even when the login fails.
   */
  public boolean login(String loginId, String password, boolean saveLogin, final LoginResultListener listener)
  {
    String requestLoginId = loginId != null ? loginId : "";
    String requestPassword = password != null ? password : "";

    LoginState.lastLoginId = loginId;
    LoginState.lastPassword = password;
    if (listener == null)
    {
      NetResult result = login(requestLoginId, requestPassword, saveLogin);
      statusCode = result.getStatus();
      message = result.getMessage();
      // On success, LoginState and PrefsStore get the raw arguments rather than the defaulted
      // copies sent to the native call.
      if (result.isbResult())
      {
        LoginState.sessionLoginId = loginId;
        LoginState.password = password;
        LoginState.loginId = getMemberId();
        PrefsStore.saveLoginCredentials(loginId, LoginState.loginId, password);
        
        sendLoginBroadcast(result.getStatus(), result.getMessage());
      }
      sendAppControlBroadcast(result.getControl());
      return result.isbResult();
    }
    LoginParams params = new LoginParams(this);
    params.loginId = requestLoginId;
    params.password = requestPassword;
    params.saveLogin = saveLogin;
    
    // The task is given the raw loginId and password, while the params carry the defaulted copies.
    LoginTask2 task = new LoginTask2(this, AppExecutors.taskCount, loginId, password, listener);
    task.execute(new LoginParams[] { params });
    // Only the asynchronous path records the current time under library_check_errorthumbnail. It
    // is written right after the task starts, not when the task finishes.
    PrefsStore.setLongPreference("library_check_errorthumbnail", System.currentTimeMillis());
    
    return true;
  }
  
  /**
   * Success here means status 0. The session login id and login id both become the account's member
   * id, and the account's password replaces the one passed in. No app-control broadcast is sent.
   */
  public boolean loginHyBook(String loginId, String password, final LoginResultListener listener)
  {
    if (loginId == null) {
      loginId = "";
    }
    if (password == null) {
      password = "";
    }
    if (listener == null)
    {
      NetAccount account = loginHyBook(loginId, password);
      statusCode = account.getStatus();
      message = account.getMessage();
      if (account.getStatus() == 0)
      {
        LoginState.sessionLoginId = account.getMemberId();
        LoginState.password = account.getPassword();
        LoginState.loginId = account.getMemberId();
        // Both id slots in PrefsStore get the member id here, whereas login and autoLogin store
        // the typed login id in the first slot.
        PrefsStore.saveLoginCredentials(LoginState.loginId, LoginState.loginId, account.getPassword());
        
        sendLoginBroadcast(account.getStatus(), account.getMessage());
      }
      return account.getStatus() == 0;
    }
    LoginParams params = new LoginParams(this);
    params.loginId = loginId;
    params.password = password;
    HyBookLoginTask task = new HyBookLoginTask(this, AppExecutors.taskCount, listener);
    task.execute(new LoginParams[] { params });
    
    return true;
  }
  
  /**
   * Success handling matches loginHyBook and depends on status 0; an absent code is sent as an
   * empty string.
   */
  public boolean loginWithAssertionCode(String assertionCode, final LoginResultListener listener)
  {
    if (assertionCode == null) {
      assertionCode = "";
    }
    if (listener == null)
    {
      NetAccount account = loginWithAssertionCode(assertionCode);
      
      statusCode = account.getStatus();
      message = account.getMessage();
      if (account.getStatus() == 0)
      {
        LoginState.sessionLoginId = account.getMemberId();
        LoginState.password = account.getPassword();
        LoginState.loginId = account.getMemberId();
        PrefsStore.saveLoginCredentials(LoginState.loginId, LoginState.loginId, account.getPassword());
        
        sendLoginBroadcast(account.getStatus(), account.getMessage());
      }
      return account.getStatus() == 0;
    }
    LoginParams params = new LoginParams(this);
    params.assertionCode = assertionCode;
    
    AssertionLoginTask task = new AssertionLoginTask(this, AppExecutors.taskCount, listener);
    task.execute(new LoginParams[] { params });
    return true;
  }
  
  /**
   * In synchronous mode, downloads are paused and the stored credentials are re-checked with a
   * native login; then either the local login is cleared or the server logout runs. Returns true
   * both when the task is started and when the status 4 or 5 branch clears the login without a
   * server call.
   */
  public boolean logout(final LoginResultListener listener)
  {
    // A request id is made first in both modes, and a null one is sent as an empty string.
    String requestId = NetUtility.makeRequestId();
    if (requestId == null) {
      requestId = "";
    }
    if (listener == null)
    {
      // Downloads stay disabled while the credentials are checked and the logout runs; both
      // branches re-enable them.
      DownloadManager downloadManager = new DownloadManager();
      downloadManager.setDisabled(true);
      
      HashMap credentials = PrefsStore.getLoginCredentials();
      String loginId = (String)credentials.get("loginId");
      String password = (String)credentials.get("password");
      // This native login, with saveLogin false, only tests the stored credentials; its status and
      // message are not copied into the fields.
      NetResult loginResult = login(loginId != null ? loginId : "", password != null ? password : "", false);
      // stored credentials rejected with status 4 or 5: clear the local login without calling logout
      if ((!loginResult.isbResult()) && ((loginResult.getStatus() == 4) || (loginResult.getStatus() == 5)))
      {
        LoginState.clearLogin();
        PrefsStore.clearLoginCredentials();
        
        // The broadcast carries status 0 and an empty message because no server logout answered
        // here.
        sendLogoutBroadcast(0, "");
        downloadManager.setDisabled(false);
      }
      else
      {
        // statusCode and message reflect the logout, not the login check before it.
        NetResult result = logout(requestId);
        statusCode = result.getStatus();
        message = result.getMessage();
        if (result.isbResult())
        {
          // Local state is cleared only when the server confirms. On failure the login stays in
          // place and only the app-control broadcast goes out.
          LoginState.clearLogin();
          PrefsStore.clearLoginCredentials();
          sendLogoutBroadcast(result.getStatus(), result.getMessage());
        }
        sendAppControlBroadcast(result.getControl());
        downloadManager.setDisabled(false);
        return result.isbResult();
      }
    }
    else
    {
      // Only the request id goes to the task; the credential check and download pause above happen
      // in synchronous mode alone.
      LogoutTask2 task = new LogoutTask2(this, AppExecutors.taskCount, listener);
      task.execute(new String[] { requestId });
    }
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
  
  /**
   * Uses the same credential fallback as getRegisteredMachines. machineId is passed on as given,
   * including null, and the method returns true once the task is started.
   */
  public boolean unregistMachine(String machineId, final LoginResultListener listener)
  {
    String loginId;
    if ((LoginState.loginId != null) && (LoginState.loginId.length() > 0)) {
      loginId = LoginState.loginId;
    } else {
      loginId = LoginState.lastLoginId != null ? LoginState.lastLoginId : "";
    }
    String password;
    if ((LoginState.password != null) && (LoginState.password.length() > 0)) {
      password = LoginState.password;
    } else {
      password = LoginState.lastPassword != null ? LoginState.lastPassword : "";
    }
    if (listener == null)
    {
      NetResult result = unregistMachine(machineId, loginId, password);
      statusCode = result.getStatus();
      message = result.getMessage();
      
      return result.isbResult();
    }
    UnregistMachineTask task = new UnregistMachineTask(this, AppExecutors.taskCount, loginId, password, listener);
    task.execute(new String[] { machineId });
    
    return true;
  }
  
  final void sendLoginBroadcast(int status, String message)
  {
    Intent intent = new Intent("login");
    intent.putExtra("status", status);
    intent.putExtra("message", message);
    // convertGuestToUser runs under this instance's lock before the broadcast is sent, so
    // receivers of the login intent run after it has finished.
    synchronized (this)
    {
      DBUtil.convertGuestToUser();
    }
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(EbookApplication.getAppContext());
    // sendBroadcastSync runs every matching receiver on the calling thread before it returns.
    localBroadcastManager.sendBroadcastSync(intent);
  }
  
  /**
   * Sent after every synchronous login, auto-login, account check and server logout, whatever
   * their result; the control string is passed on unchanged.
   */
  static void sendAppControlBroadcast(String control)
  {
    Intent intent = new Intent("appcontrol");
    intent.putExtra("control", control);
    
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(EbookApplication.getAppContext());
    localBroadcastManager.sendBroadcastSync(intent);
  }
  
  /**
   * Both logout paths in this class send it only after LoginState and the stored credentials have
   * been cleared.
   */
  static void sendLogoutBroadcast(int status, String message)
  {
    Intent intent = new Intent("logout");
    intent.putExtra("status", status);
    intent.putExtra("message", message);
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(EbookApplication.getAppContext());
    localBroadcastManager.sendBroadcastSync(intent);
  }
}
