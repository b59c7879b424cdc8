/*
 * Holds login fields as process-wide statics and checks whether credentials are saved in
 * PrefsStore; clearLogin empties the session ID, password and login ID but keeps lastPassword and
 * lastLoginId.
 */
package jp.co.sydatra.base.ebook.util;

import java.util.HashMap;

public final class LoginState
{
  public static String sessionLoginId;
  public static String password;
  public static String loginId;
  public static String lastPassword;
  public static String lastLoginId;

  public static void clearLogin()
  {
    sessionLoginId = "";
    password = "";
    loginId = "";
  }

  public static boolean hasNoCredentials() {
    HashMap loginCredentials = PrefsStore.getLoginCredentials();

    String username = (String)loginCredentials.get("loginId");
    // This local hides the static password field, so the check uses only the stored map.
    String password = (String)loginCredentials.get("password");

    if ((username == null) || (password == null) || (username.length() == 0) || (password.length() == 0)) {
      return true;
    }
    return false;
  }
}
