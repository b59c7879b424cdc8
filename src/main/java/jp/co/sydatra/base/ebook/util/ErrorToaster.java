/*
 * Shows a short toast for an error code when a matching non-empty string resource exists, and
 * returns whether one was shown.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.res.Resources;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.EbookApplication;

public final class ErrorToaster
{
  public static boolean showErrorCode(int errorCode)
  {
    boolean shown = false;
    Resources resources = EbookApplication.getAppContext().getResources();
    // Error code 42 looks up the string resource errorcode_42; getIdentifier returns 0 when no
    // such resource exists, which skips the toast.
    int identifier = resources.getIdentifier(new StringBuffer("errorcode_").append(errorCode).toString(), "string", EbookApplication.getAppContext().getPackageName());
    Object message = null;
    if (identifier != 0)
    {
      message = resources.getString(identifier);
      if ((message == null) || (((String)message).length() <= 0))
        message = null;
    }
    if (message != null)
    {
      Toast.makeText(EbookApplication.getAppContext(), (String)message, 0).show();
      shown = true;
    }
    return shown;
  }
}
